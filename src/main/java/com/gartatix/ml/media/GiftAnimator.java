/*
 * Plays gift and other SVGA animations in an overlay added on top of an activity's content view.
 * attachTo must run first, and only for the three accepted activity types; until then showGift and
 * showSvga do nothing because the container is null. showGift resolves a gift id to its effect URL
 * through the gift list held by ChatSessionManager, while showSvga takes a URL directly. Both
 * parse asynchronously and play one loop on the shared view once parsing completes.
 */
package com.gartatix.ml.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseAVActivity;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 所有礼物动画在这里播放
 * 所有类型的动画都以Svga的形式显示
 */

public class GiftAnimator {
    public final String SVGA_EXTENSION = ".svga";
    private SVGAImageView svgaView;
    private View container;

    public GiftAnimator(){

    }

    public void attachTo(Activity activity){
        if(activity == null){
            return;
        }
        if(!isSupportedActivity(activity)){
            return;
        }
        // The overlay sits on the activity's content root and starts GONE, so it takes no space
        // until a gift is shown.
        FrameLayout root = activity.findViewById(android.R.id.content);
        container = View.inflate(activity, R.layout.layout_svga_gift,null);
        container.setVisibility(View.GONE);
        svgaView = container.findViewById(R.id.sv_img);
        svgaView.setLoops(1);
        root.addView(container);
    }

    private boolean isSupportedActivity(Activity activity){
        if(activity instanceof ChatActivity){
            return true;
        }
        if(activity instanceof WCBaseAVActivity){
            return true;
        }
        if(activity instanceof MyInfoActivity){
            return true;
        }
        return false;
    }

    public void showGift(Context context,int giftId,String key){
        if(container == null){
            return;
        }
        if(context == null){
            return;
        }
        // The container is shown right away, before parsing completes; the SVGA view itself is
        // made visible only in the parse callback.
        playGift(context,giftId,key,this.svgaView);
        container.setVisibility(View.VISIBLE);
    }

    public void showSvga(Context context,String url){
        if(container == null){
            return;
        }
        if(context == null){
            return;
        }
        playSvga(context,url,this.svgaView);
        container.setVisibility(View.VISIBLE);
    }

    public void playGift(Context context,int giftId,String key,final SVGAImageView target){
        com.orhanobut.logger.Logger.d("okgo : giftId :"+giftId,new Object[0]);
        if(context == null){
            return;
        }

        if(target == null){
            return;
        }
        // Gift ids missing from the cached gift list, and gifts with no effect URL, end the call
        // silently.
        GiftListInfo info = findGift(giftId);
        if(info == null){
            return;
        }

        if(info.getEffect() == null){
            return;
        }

        com.orhanobut.logger.Logger.d("okgo : loadAssetsFile",new Object[0]);

        URL url;
        // The effect must be an absolute URL; a malformed one is logged and the gift is skipped.
        try{
            url = new URL(info.getEffect());
        }catch(MalformedURLException e){
            e.printStackTrace();
            return;
        }

        SVGAParser parser = new SVGAParser(context);
        parser.parse(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                // The key is marked as played only once the animation has parsed; with a null key
                // the gift plays without recording anything.
                if(key != null){
                    ChatSessionManager.getInstance().markEffectPlayed(key);
                }
                target.setVisibility(View.VISIBLE);
                // Every play dims the area behind the animation with the semi-transparent black
                // colour resource.
                Drawable background = ContextCompat.getDrawable(target.getContext(),R.color.trans_40_black);
                target.setBackground(background);

                target.setVideoItem(svgaVideoEntity);
                target.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    public void playSvga(Context context,String svgaUrl,final SVGAImageView target){
        if(context == null){
            return;
        }
        if(target == null){
            return;
        }

        if(TextUtils.isEmpty(svgaUrl)){
            return;
        }

        String url = svgaUrl;
        // The extension is added only when ".svga" appears nowhere in the string: "gift/rose"
        // becomes "gift/rose.svga", while "rose.svga?v=2" stays unchanged.
        if(!url.contains(SVGA_EXTENSION)){
            StringBuilder sb = new StringBuilder(50);
            sb.append(url).append(SVGA_EXTENSION);
            url = sb.toString();
        }

        // Unlike playGift, the string goes to the parser as is rather than as a URL object, and no
        // key is marked as played.
        SVGAParser parser = new SVGAParser(context);
        parser.parse(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                target.setVisibility(View.VISIBLE);
                Drawable background = ContextCompat.getDrawable(target.getContext(),R.color.trans_40_black);
                target.setBackground(background);
                target.setVideoItem(svgaVideoEntity);
                target.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Linear scan that returns the first entry whose gift id matches; null when the list is
     * missing, empty or has no match.
     */
    public GiftListInfo findGift(int giftId){
        List<GiftListInfo> list = ChatSessionManager.getInstance().getGiftList();
        if(list == null || list.size() == 0){
            return null;
        }
        for(int i = 0; i < list.size(); i++){
            GiftListInfo info = list.get(i);
            if(giftId == info.getGiftId()){
                return info;
            }
        }
        return null;
    }

}
