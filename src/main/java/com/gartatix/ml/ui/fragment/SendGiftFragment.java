/*
 * Bottom sheet for giving a gift to another user, either directly or on a dynamic post. Setting up
 * the dialog reads the arguments, builds two tabs, and starts a chain of requests: the regular
 * gift list, then, once that succeeds, the wallet balance and the VIP gift list. Both lists are
 * cut into grid pages of eight. All page adapters go into one shared pageAdapters list, so picking
 * a gift on any page clears every other page and findSelectedGift finds at most one pick. The give
 * button parses the count shown in the count field, posts the gift, and reports success through
 * GiftSendListener before the sheet closes.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.client.RetrofitFactory;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.PositionItem;
import com.gartatix.ml.base.WCBaseBottomFragment;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.TabEntity;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.media.DataUtils;
import com.gartatix.ml.media.StringResolver;
import com.gartatix.ml.ui.adapter.GiftPageAdapter;
import com.gartatix.ml.ui.adapter.GiftPagerAdapter;
import com.gartatix.ml.ui.adapter.PositionAdapter;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.gartatix.ml.view.dialog.RedPacketDialog;
import com.netease.nim.avchatkit.common.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 赠送礼物
 */
public class SendGiftFragment extends WCBaseBottomFragment implements View.OnClickListener {

    /**
     * Argument keys. Only showForDynamic writes the dynamic id, and its presence later sends the
     * give button to sendGiftToDynamic.
     */
    public static final String KEY_OTHER_USER_ID = "otherUserid";
    public static final String KEY_DYNAMIC_ID = "dynamicId";
    public static final String KEY_OTHER_NAME="otherName";

    /**
     * Callbacks for the host. onGiftSent fires after a send succeeds, with the gift and count
     * used. onNotice does nothing unless overridden; showGiftSelector passes it the resolved
     * red-packet amount text.
     */
    public interface GiftSendListener {
        /**
         * 送礼成功时回调
         */
        void onGiftSent(GiftListInfo gift, int number);

        /**
         * 金额消息回调
         */
        default void onNotice(String message){}
    }

    /**
     * The listener and the fragment manager are plain fields set by the static show methods, not
     * stored in the arguments bundle, so they are null on an instance built any other way.
     */
    private GiftSendListener listener;
    public void setListener(GiftSendListener listener){this.listener = listener;}

    private FragmentManager fragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager){this.fragmentManager = fragmentManager;}

    public static void show(FragmentManager manager, String otherUserid,String otherName, GiftSendListener listener){
        final SendGiftFragment fragment = new SendGiftFragment();
        fragment.setListener(listener);
        fragment.setFragmentManager(manager);

        final Bundle bundle = new Bundle();
        bundle.putString(KEY_OTHER_USER_ID, otherUserid);
        bundle.putString(KEY_OTHER_NAME, otherName);
        fragment.setArguments(bundle);
        BaseFragmentHelper.show(fragment, manager);
    }

    /**
     * Same as show, but also stores the dynamic id, which makes the give button call
     * sendGiftToDynamic and check the local wallet balance first.
     */
    public static void showForDynamic(FragmentManager manager,String dynamicId, String userId,String otherName,GiftSendListener listener){

        final SendGiftFragment fragment = new SendGiftFragment();
        fragment.setListener(listener);
        fragment.setFragmentManager(manager);

        final Bundle bundle = new Bundle();
        bundle.putString(KEY_OTHER_USER_ID, userId);
        bundle.putString(KEY_OTHER_NAME, otherName);
        bundle.putString(KEY_DYNAMIC_ID,dynamicId);
        fragment.setArguments(bundle);
        BaseFragmentHelper.show(fragment, manager);
    }



    private String otherUserId;
    private String otherName="";
    private String dynamicId;
    private View showGiftView;
    private TextView moneyText;
    private Button topUpButton;
    private ViewPager giftShowPager;
    private ViewPager vipGiftPager;
    private Button giveGiftButton;
    /**
     * Adapters of every grid page in creation order, regular pages first and then VIP pages. Each
     * adapter's page number is its index plus one, which onGiftSelected relies on to know which
     * page to spare.
     */
    private List<GiftPageAdapter> pageAdapters = new ArrayList<>();
    private TextView giftNameText;
    /**
     * The row view last highlighted in the number popup, kept so the next pick can reset its
     * colors.
     */
    private TextView selectedNumberView;
    private RecyclerView positionRecycler;
    private RecyclerView vipPositionRecycler;
    private TextView giftNumberText;
    /**
     * Popup of preset counts. It is rebuilt on each open and set back to null after a pick.
     */
    ListPopupWindow giftNumberPopup;
    String[] numberOptions = new String[]{
            "1314", "520", "99", "9", "1"};

    /**
     * Copies the arguments into fields. User id and name fall back to an empty string, while
     * dynamicId stays null when absent; TextUtils.isEmpty in onClick treats that like an empty id.
     * Without a bundle, all three keep their defaults.
     */
    private void readArguments(){

        final Bundle bundle = getArguments();
        if(bundle == null){
            return;
        }

        otherUserId = bundle.getString(KEY_OTHER_USER_ID,"");
        otherName= bundle.getString(KEY_OTHER_NAME,"");
        dynamicId = bundle.getString(KEY_DYNAMIC_ID);
    }

    @NonNull
    @Override
    protected View createContentView() {
        return View.inflate(getActivity(),R.layout.fragment_sendgift,null);
    }

    /**
     * Runs readArguments first so the ids are set before any request callback or click can use
     * them, then wires the views and starts loading the gift lists.
     */
    @Override
    public void initDialog(View view, Dialog mDialog) {

        readArguments();

        giftNameText = view.findViewById(R.id.tv_gift_name);
        giftNumberText = view.findViewById(R.id.et_gift_number);
        // Tapping the count field opens the popup anchored at the gift display row rather than at
        // the field itself.
        giftNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPopup(showGiftView);
            }
        });
        showGiftView = view.findViewById(R.id.ll_show_gift);
        showGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNumberPopup(view);
            }
        });
        moneyText = view.findViewById(R.id.tv_gift_money);
        topUpButton = view.findViewById(R.id.bt_top_up);
        giftShowPager = view.findViewById(R.id.vp_gift_show);
        vipGiftPager = view.findViewById(R.id.vp_gift_vip);
        giveGiftButton = view.findViewById(R.id.bt_give_gift);
        positionRecycler = view.findViewById(R.id.rcy_position);
        vipPositionRecycler = view.findViewById(R.id.rcy_position_vip);
        // The VIP indicator row starts hidden to match tab 0, which shows the regular pager.
        vipPositionRecycler.setVisibility(View.GONE);
        topUpButton.setOnClickListener(this);
        giveGiftButton.setOnClickListener(this);

        setupGiftTabs(view);
        loadGiftList();
    }

    /**
     * Builds the two tab entries. Both icons are hidden right after setTabData, so only the titles
     * show.
     */
    private void setupGiftTabs(View view){

        final String[] titles = new String[]{
                "礼物","奢华"
        };

        final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for(int i=0;i<titles.length;i++){
            if(titles[i] != null){
                tabEntities.add(new TabEntity(
                        titles[i],R.mipmap.vip_icon5,R.mipmap.vip_icon4));
            }
        }

        CommonTabLayout tabLayout = view.findViewById(R.id.tl_gift_title);
        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(0);
        tabLayout.getIconView(0).setVisibility(View.GONE);
        tabLayout.getIconView(1).setVisibility(View.GONE);
        // Switching tabs swaps which pager and which indicator row are visible: tab 0 shows
        // regular gifts, tab 1 shows VIP gifts. Selection is not touched, so a gift picked on the
        // hidden tab stays selected.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                switch (position){

                    case 0:
                        giftShowPager.setVisibility(View.VISIBLE);
                        vipGiftPager.setVisibility(View.GONE);
                        positionRecycler.setVisibility(View.VISIBLE);
                        vipPositionRecycler.setVisibility(View.GONE);
                        break;

                    case 1:
                        giftShowPager.setVisibility(View.GONE);
                        vipGiftPager.setVisibility(View.VISIBLE);
                        positionRecycler.setVisibility(View.GONE);
                        vipPositionRecycler.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {}
        });
    }

    /**
     * Fills a horizontal indicator row with one PositionItem("0") per gift page and marks the
     * first as selected. A size of 0 gives an empty row.
     */
    private PositionAdapter createGiftAdapter(RecyclerView recyclerView, int size){

        final List sizes = new ArrayList<>();
        for(int i=0;i<size;i++){
            sizes.add(new PositionItem("0"));
        }
        final PositionAdapter adapter = new PositionAdapter(sizes);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setSelectedPosition(0);
        return adapter;
    }

    /**
     * Requests the regular list. Only on its success are the balance and the VIP list loaded, so
     * VIP pages are always appended to pageAdapters after the regular ones, and walletBean stays
     * null if this request fails.
     */
    private void loadGiftList(){

        ApiClient.getGiftList(false, new ListCallback<GiftListInfo>(GiftListInfo.class) {
            @Override
            public void onSuccess(List<GiftListInfo> list) {
                // 第5个位置插入特殊礼物项
                list.add(Math.min(4, list.size()), new GiftListInfo(true));
                bindGiftPages(giftShowPager, positionRecycler, list);
                loadWalletBalance();
                loadVipGiftList();
            }
        });
    }

    private void loadVipGiftList(){

        ApiClient.getGiftList(true, new ListCallback<GiftListInfo>(GiftListInfo.class) {
            @Override
            public void onSuccess(List<GiftListInfo> list) {
                bindGiftPages(vipGiftPager, vipPositionRecycler, list);
            }
        });
    }

    /**
     * Reads the signed-in user's id from SpUtils and fetches the wallet. The result is kept in
     * walletBean, which sendGiftToDynamic needs before it will send, and the deposit is shown as
     * text.
     */
    private void loadWalletBalance(){

        final String userId = (String) SpUtils.get("user_id", "");
        ApiClient.getUserWallet(userId, new JsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onSuccess(UserWalletBean walletBean) {

                SendGiftFragment.this.walletBean = walletBean;
                final String money = String.valueOf(walletBean.getDeposit());
                moneyText.setText(money);
            }
        });
    }

    /**
     * Splits the list into pages of eight by index (0–7, 8–15, up to 32–39); items at index 40 or
     * beyond are placed on no page. Example: 11 entries give page one with 8 items and page two
     * with 3, so count is 2.
     */
    private void bindGiftPages(ViewPager giftShowPager,RecyclerView positionRecycler,List<GiftListInfo> list){

        // A null list leaves the pager unset and adds no adapters.
        if(list == null){
            return;
        }

        final List<GiftListInfo> page1 = new ArrayList<>();
        final List<GiftListInfo> page2 = new ArrayList<>();
        final List<GiftListInfo> page3 = new ArrayList<>();
        final List<GiftListInfo> page4 = new ArrayList<>();
        final List<GiftListInfo> page5 = new ArrayList<>();

        for (int i = 0; i < list.size(); i++){

            if(i >= 0 && i < 8){
                page1.add(list.get(i));
            }else if(8 <= i && i < 16){
                page2.add(list.get(i));
            }else if(i >= 16 && i < 24){
                page3.add(list.get(i));
            }else if(i >= 24 && i < 32){
                page4.add(list.get(i));
            }else if(i >= 32 && i < 40){
                page5.add(list.get(i));
            }
        }

        final List<View> pageViews = new ArrayList<>();
        final FragmentActivity activity = getActivity();
        // Checked after the split but before any adapter is added, so a detached fragment adds
        // nothing to pageAdapters.
        if(activity == null){
            return;
        }
        int count = 0;
        if(page1.size() > 0){
            count ++;
            // pageAdapters.size() + 1 is the global page number. For the VIP call it continues
            // after the regular pages: 2 regular pages make the first VIP page number 3.
            pageAdapters.add(createPage(page1, pageAdapters.size() + 1));
            pageViews.add(createPageView(pageAdapters.get(pageAdapters.size() - 1), activity));
        }
        if(page2.size() > 0){
            count ++;
            pageAdapters.add(createPage(page2, pageAdapters.size() + 1));
            pageViews.add(createPageView(pageAdapters.get(pageAdapters.size() - 1), activity));
        }
        if(page3.size() > 0){
            count ++;
            pageAdapters.add(createPage(page3, pageAdapters.size() + 1));
            pageViews.add(createPageView(pageAdapters.get(pageAdapters.size() - 1), activity));
        }
        if(page4.size() > 0){
            count ++;
            pageAdapters.add(createPage(page4, pageAdapters.size() + 1));
            pageViews.add(createPageView(pageAdapters.get(pageAdapters.size() - 1), activity));
        }
        if(page5.size() > 0){
            count ++;
            pageAdapters.add(createPage(page5, pageAdapters.size() + 1));
            pageViews.add(createPageView(pageAdapters.get(pageAdapters.size() - 1), activity));
        }

        // count equals the number of non-empty pages, so the indicator row has one item per pager
        // page.
        final PositionAdapter adapter = createGiftAdapter(positionRecycler, count);
        giftShowPager.setAdapter(new GiftPagerAdapter(pageViews));
        // The listener captures this call's indicator adapter, so each pager drives only its own
        // row. Updates happen in onPageScrolled while scrolling; onPageSelected does nothing.
        giftShowPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                adapter.setSelectedPosition(position);
            }

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Each page adapter reports picks back here with its page number. The handler shows the gift
     * name and clears the other pages.
     */
    private GiftPageAdapter createPage(List<GiftListInfo> giftLists, int pageNumber){

        return new GiftPageAdapter(giftLists, pageNumber) {

            @Override
            public void onGiftSelected(GiftListInfo info, int pageNumber, int itemPosition) {
                giftNameText.setText(info.getGiftName());

                // 清除其他页的选中状态
                itemPosition = pageNumber - 1;
                // Clears every adapter but this page's (index pageNumber - 1). This covers
                // regular and VIP pages alike, because they share pageAdapters. findSelectedGift
                // relies on at most one selection remaining.
                for (int i = 0; i < pageAdapters.size(); i++){
                    if(itemPosition != i){
                        pageAdapters.get(i).clearSelection();
                    }
                }
            }

            @Override
            public void onExtraItemClick(){
                showGiftSelector();
            }
        };
    }

    /**
     * Each page is a 4-column vertical grid filling the pager, with a transparent background and a
     * zero-size scroll bar; a full page of eight items is two rows.
     */
    private RecyclerView createPageView(GiftPageAdapter adapter, Context context){

        final RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setScrollBarSize(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        return recyclerView;
    }

    /**
     * The network check runs before either button is handled, so an offline tap only shows a
     * toast.
     */
    @Override
    public void onClick(View view) {

        if(!NetworkUtil.isNetAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (view.getId()){

            case R.id.bt_top_up:
                MyPurseActivity2.start(1,getActivity());
                break;

            case R.id.bt_give_gift:

                // Only one adapter can hold a selection, because onGiftSelected clears the rest,
                // so the first non-null result is the pick.
                final GiftListInfo giftListInfo = findSelectedGift();
                if(giftListInfo == null){
                    Toast.makeText(getActivity(), "请选择礼物", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(dynamicId)){
                    sendGift(giftListInfo);
                }else{
                    sendGiftToDynamic(giftListInfo);
                }
                break;
        }
    }

    /**
     * Posts the gift as form params to BASE_URL plus giftSpend, with the saved x-auth-token sent
     * as a header.
     */
    public void sendGift(GiftListInfo info){

        // Parses the count field; the popup writes only the preset numeric strings into it.
        final int number = Integer.parseInt(giftNumberText.getText().toString());
        final String inUserId = otherUserId;
        final String outUserId = (String) SpUtils.get("user_id", "");
        final String giftId = String.valueOf(info.getGiftId());

        final HttpParams params = new HttpParams();
        params.put("giftId", giftId);
        params.put("inUserId", inUserId);
        params.put("outUserId", outUserId);
        params.put("num", number);

        final StringBuilder builder = new StringBuilder(50);
        builder.append(RetrofitFactory.BASE_URL)
                .append("giftSpend");

        final String token = (String) SpUtils.get("x-auth-token", "");
        OkGo.<String>post(builder.toString())
                .tag(this)
                .headers("x-auth-token",token)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The HTTP status decides the branch. A 200 with a listener reports the
                        // gift, a 400 is parsed as an ErrorMessage, and any other case, including
                        // a 200 with no listener, only dismisses.
                        final int code = response.code();

                        if(code == 200 && listener != null){
                            listener.onGiftSent(info, number);
                        }else if(code == 400){

                            final String error = response.body();
                            ErrorMessage errorMessage = null;
                            try {
                                errorMessage = new Gson().fromJson(error, ErrorMessage.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If the 400 body cannot be parsed, this returns before dismiss, so
                            // the sheet stays open.
                            if(errorMessage == null){
                                return;
                            }

                            // Error code 20001 opens the buy-gold dialog, built from the activity,
                            // but only when the show methods set a fragment manager.
                            if("20001".equals(errorMessage.getError())){

                                if(fragmentManager != null) {
                                    new BuyGoldDialog(getActivity())
                                            .build()
                                            .setCancelable(false)
                                            .show();
                                }else{
                                    Logger.d("fragmentManager =null ");
                                }
                            }
                        }
                        // Reached on a 200, on other statuses and on a parsed 400, closing the
                        // sheet after any dialog was shown.
                        dismiss();
                    }
                });
    }

    private GiftListInfo findSelectedGift(){

        for(int i = 0; i < pageAdapters.size(); i++){
            final GiftListInfo info = pageAdapters.get(i).getSelectedGift();
            if(info != null){
                return info;
            }
        }
        return null;
    }


    /**
     * Builds a new popup on every call, listing numberOptions in order and anchored to the given
     * view.
     */
    private void showNumberPopup(View anchor){

        final Context context = anchor.getContext();
        giftNumberPopup = new ListPopupWindow(context);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_number_text, R.id.cb_item, Arrays.asList(numberOptions));
        giftNumberPopup.setAdapter(adapter);
        giftNumberPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {

                final Context context = view.getContext();
                // Resets the previously highlighted row to gray on white, then highlights the
                // tapped row in red and remembers it.
                if(selectedNumberView != null){
                    selectedNumberView.setTextColor(ContextCompat.getColor(context, R.color.gray_4a));
                    selectedNumberView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                if(view instanceof TextView) {
                    final TextView textView = (TextView) view;
                    textView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                    textView.setBackgroundColor(ContextCompat.getColor(context, R.color.red2));
                    selectedNumberView = textView;
                }
                // Writes the chosen preset to the count field, which sendGift and
                // sendGiftToDynamic parse.
                giftNumberText.setText(DataUtils.getInstance().nullToEmpty(numberOptions[positon]));
                giftNumberPopup.dismiss();
                giftNumberPopup = null;
            }
        });
        giftNumberPopup.setAnchorView(anchor);
        giftNumberPopup.show();

        // ListPopupWindow creates its ListView in show(), so the divider and background styling
        // has to come after it.
        final ListView listView = giftNumberPopup.getListView();
        listView.setDividerHeight(3);
        listView.setDivider(ContextCompat.getDrawable(context, R.drawable.shape_line));
        listView.setScrollBarSize(0);
        listView.setBackgroundResource(R.drawable.shape_stroke_gray2);
    }

    /**
     * Set by loadWalletBalance; it stays null until that request succeeds.
     */
    private UserWalletBean walletBean;
    private void sendGiftToDynamic(GiftListInfo info){

        // Needs the loaded wallet and a fragment manager from the show methods; otherwise it only
        // shows a toast.
        if(walletBean == null ||info == null||fragmentManager == null){
            Toast.makeText(MyApplication.getAppContext(), "信息异常", Toast.LENGTH_SHORT).show();
            return;
        }

        final int number = Integer.parseInt(giftNumberText.getText().toString());
        // Checks the balance locally before calling the server. Example: a deposit of 500, a price
        // of 10 and a count of 99 give 990, which is more than 500, so the buy-gold dialog opens
        // instead of sending.
        if(walletBean.getDeposit() < info.getPrice() * number){
            new BuyGoldDialog(getActivity())
                    .build()
                    .setCancelable(false)
                    .show();
            return;
        }
        // The sheet is dismissed only on success with a listener. Otherwise it stays open and
        // nothing is reported.
        ApiClient.giveDynamicGift(dynamicId, info.getGiftId(), number, new ActionCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {

                if(success && listener != null){
                    listener.onGiftSent(info,number);
                    dismiss();
                }
            }
        });
    }

    /**
     * Shows the red-packet dialog, then closes this sheet. A sheet the system recreated has no
     * listener, and then a sent amount is not reported.
     */
    public  void showGiftSelector(){
        RedPacketDialog redPacketDialog = new RedPacketDialog(getActivity(),otherUserId,otherName ) {
            @Override
            public void onAmountSent(int amount) {
                // The amount is turned into display text by StringResolver before it reaches
                // onNotice.
                if (listener != null) listener.onNotice( StringResolver.getInstance().resolve(amount));
            }
        };
        redPacketDialog.showAtBottom().setCancelable(false);
        redPacketDialog.show();
        dismiss();
    }
}
