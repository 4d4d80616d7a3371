/*
 * Loads SVGA animations from a URL into an SVGAImageView and starts them once asynchronous parsing
 * finishes; parse errors are ignored.
 */
package com.gartatix.ml.media;

import android.text.TextUtils;
import android.view.View;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SvgaLoader {

    private static SvgaLoader instance;
    public final String SVGA_EXTENSION = ".svga";

    public SvgaLoader(){}

    public static SvgaLoader getInstance(){
        if(instance == null){
            instance = new SvgaLoader();
        }
        return instance;
    }

    /**
     * Accepts any string, appends ".svga" when the text does not contain it, and downloads with
     * the downloader's no-cache flag set; the view is made visible before playback starts.
     */
    public void loadSvga(String urlString, final SVGAImageView target){
        if(target == null){
            return;
        }
        if(TextUtils.isEmpty(urlString)){
            return;
        }
        String url = urlString;
        if(!url.contains(SVGA_EXTENSION)){
            StringBuilder sb = new StringBuilder(50);
            sb.append(url).append(SVGA_EXTENSION);
            url = sb.toString();
        }

        SVGAParser svgaParser = new SVGAParser(target.getContext());
        svgaParser.getFileDownloader().setNoCache(true);
        svgaParser.parse(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                target.setVisibility(View.VISIBLE);
                target.setVideoItem(svgaVideoEntity);
                target.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }


    /**
     * Returns true once parsing has started, not once the animation has loaded; returns false for
     * an empty URL, a null target or a string that is not a valid URL. No extension is appended
     * here.
     */
    public boolean loadSvgaFromUrl(String svgaUrl , final SVGAImageView target){
        if(TextUtils.isEmpty(svgaUrl)){
            return false;
        }
        if(target == null){
            return false;
        }
        SVGAParser parser = new SVGAParser(target.getContext());
        URL url;
        try{
            url = new URL(svgaUrl);
        }catch(MalformedURLException e){
            e.printStackTrace();
            return false;
        }

        parser.parse(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                // The entity is wrapped in a drawable and set as the image instead of through
                // setVideoItem, and the view's visibility is left unchanged.
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                target.setImageDrawable(drawable);
                target.startAnimation();
            }

            @Override
            public void onError() {

            }
        });

        return true;

    }

}
