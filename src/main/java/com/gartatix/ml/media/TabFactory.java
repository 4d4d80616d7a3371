/*
 * Builds the bottom-menu entries and the fragment lists for the main screen, the message area and
 * the community area. Every call creates new MenuItemInfo and Fragment objects, so callers own
 * what they receive and nothing is cached here.
 */
package com.gartatix.ml.media;

import android.support.v4.app.Fragment;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.MenuItemInfo;
import com.gartatix.ml.ui.fragment.CommunityFragment;
import com.gartatix.ml.ui.fragment.ConcernFragment;
import com.gartatix.ml.ui.fragment.FindFragment;
import com.gartatix.ml.ui.fragment.GiftFragment;
import com.gartatix.ml.ui.fragment.GiftRankFragment;
import com.gartatix.ml.ui.fragment.MessageFragment;
import com.gartatix.ml.ui.fragment.MessageMainFragment;
import com.gartatix.ml.ui.fragment.Mine3Fragment;
import com.gartatix.ml.ui.fragment.NewCommunityFragment;
import com.gartatix.ml.ui.fragment.RobToChatFragment;
import com.gartatix.ml.ui.fragment.SecrekFragment;
import com.gartatix.ml.ui.fragment.VipAreaFragment;

import java.util.ArrayList;
import java.util.List;

public class TabFactory {
    /**
     * The constants serve as display titles and also as lookup keys: getMenuItems finds the
     * publish entry by comparing titles against TAB_PUBLISH.
     */
    public static final String TAB_FIND = "发现";
    public static final String TAB_SECRET = "私密专享";
    public static final String TAB_PUBLISH = "发布";
    public static final String TAB_MESSAGE = "消息";
    public static final String TAB_MINE = "我的";
    public static final String TAB_COMMUNITY = "社区";

    public static List<MenuItemInfo> getMenuItems(boolean hasPublistTab) {

        // The three arrays are read by the same index, so adding or moving a tab means editing all
        // three at the same position; a shorter icon array would throw
        // ArrayIndexOutOfBoundsException in the loop.
        String[] mainMenuItemContents = new String[]{TAB_FIND, TAB_COMMUNITY, TAB_SECRET, TAB_PUBLISH, TAB_MESSAGE, TAB_MINE};
        int[] normalMainMenuItemIcons = new int[]{R.mipmap.main_find_normal, R.mipmap.main_community_normal, R.mipmap.main_vip_normal, R.mipmap.bar_publish_2, R.mipmap.main_message_normal, R.mipmap.main_mine_normal};
        // Publish uses the same icon in both the normal and checked states.
        int[] checkedMainMenuItemIcons = new int[]{R.mipmap.main_find_checked, R.mipmap.main_community_checked, R.mipmap.main_vip_checked, R.mipmap.bar_publish_2, R.mipmap.main_message_checked, R.mipmap.main_mine_checked};

        List<MenuItemInfo> menus = new ArrayList<>();

        for (int i = 0; i < mainMenuItemContents.length; i++) {
            MenuItemInfo menuItemInfo = new MenuItemInfo(normalMainMenuItemIcons[i], checkedMainMenuItemIcons[i], mainMenuItemContents[i]);
            menus.add(menuItemInfo);
        }

        // Without publish the list keeps five items in the order find, community, secret, message,
        // mine. Only the first matching title is removed, and the break ends the loop right after
        // the removal.
        if(!hasPublistTab){
            // 屏蔽发布按钮
            for(int i = 0 ; i < menus.size() ; i ++){
                MenuItemInfo item = menus.get(i);
                if(TAB_PUBLISH.equals(item.getTitle())){
                    menus.remove(i);
                    break;
                }
            }
        }

        return menus;
    }

    /**
     * Five pages in the order find, VIP area, message main, Mine3, new community; each call makes
     * new instances.
     */
    public static List<Fragment> getMainFragments(){
        List<Fragment> fragments = new ArrayList<>();

        FindFragment findFragment = new FindFragment();
        MessageMainFragment messageFragment = new MessageMainFragment();
        Mine3Fragment profileFragment2 = new Mine3Fragment();

        fragments.add(findFragment);
        fragments.add(new VipAreaFragment());
        fragments.add(messageFragment);
        fragments.add(profileFragment2);
        fragments.add(new NewCommunityFragment());

        return fragments;
    }

    /**
     * Four pages in the order message, concern (created with 2), gift and gift rank.
     */
    public static List<Fragment> getMessageFragments(){
        List<Fragment> fragments = new ArrayList<>();

        MessageFragment messageFragment = new MessageFragment();  // 消息
        ConcernFragment concernFragment = ConcernFragment.newInstance(2); // 关注
        GiftFragment giftFragment = GiftFragment.newInstance();
        GiftRankFragment giftRankFragment = new GiftRankFragment();

        fragments.add(messageFragment);
        fragments.add(concernFragment);
        fragments.add(giftFragment);
        fragments.add(giftRankFragment);

        return fragments;
    }


    /**
     * Three pages, RobToChat, Community and Secrek, each made through its newInstance factory.
     */
    public static List<Fragment> getCommunityFragments() {
        List<Fragment> fragments = new ArrayList<>();
        RobToChatFragment robToChatFragment = RobToChatFragment.newInstance();
        CommunityFragment communityFragment = CommunityFragment.newInstance();
        SecrekFragment secrekFragment = SecrekFragment.newInstance();

        fragments.add(robToChatFragment);
        fragments.add(communityFragment);
        fragments.add(secrekFragment);

        return  fragments;
    }
}
