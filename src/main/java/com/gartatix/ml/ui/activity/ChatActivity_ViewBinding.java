/*
 * Connects ChatActivity's view fields and click handling to a view tree. The constructor looks up
 * each required id, casts it, and writes it into the matching activity field. Eight clickable
 * views get debouncing listeners that all forward to onViewClicked, and the binding keeps its own
 * reference to each of them. unbind() then nulls the activity fields and detaches those listeners,
 * and it may be called only once per binding.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.util.audio.ChatAudioRecorderButton;
import com.gartatix.ml.view.CircleImageView;
import com.lqr.emoji.EmotionLayout;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Holds the bound activity until unbind() so a second unbind can be detected. It also keeps the
 * clickable views, whose listeners capture that activity.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Each of these eight views has a listener installed by the constructor, including the four with
   * no matching activity field. Keeping them here is the only way unbind() can reach them to
   * remove the listener.
   */
  private View ivChatVoiceView;
  private View ivChatEmoView;
  private View ivChatAddView;
  private View btSendMessageView;
  private View ivChatBackView;
  private View ivOtherUserMainView;
  private View tvReportView;
  private View tvRevertView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // For an activity the whole window is the search root: the decor view contains the content
    // layout, so every id below must exist somewhere in the inflated screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception when the id is absent or the view is of another
    // type. The quoted description names the field so the message points at what broke.
    target.cmGift = Utils.findRequiredViewAsType(source, R.id.cm_gift, "field 'cmGift'", Chronometer.class);
    target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'llGift'", FrameLayout.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", SVGAImageView.class);
    target.tvGiftNumber = Utils.findRequiredViewAsType(source, R.id.tv_gift_number, "field 'tvGiftNumber'", TextView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.rcyMessage = Utils.findRequiredViewAsType(source, R.id.rcy_message, "field 'rcyMessage'", RecyclerView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    // btChatVoice and btChatRecord are both bound as ChatAudioRecorderButton, and each comes from
    // its own id.
    target.btChatVoice = Utils.findRequiredViewAsType(source, R.id.bt_chat_voice, "field 'btChatVoice'", ChatAudioRecorderButton.class);
    // A view that is both a field and a click target is looked up once. It is then cast into the
    // field, remembered for unbind(), and given the listener, all through the same reference.
    view = Utils.findRequiredView(source, R.id.iv_chat_voice, "field 'ivChatVoice' and method 'onViewClicked'");
    target.ivChatVoice = Utils.castView(view, R.id.iv_chat_voice, "field 'ivChatVoice'", ImageView.class);
    ivChatVoiceView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // released, so a quick double tap reaches onViewClicked once. onViewClicked gets the clicked
    // view and tells the ids apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etChatInput = Utils.findRequiredViewAsType(source, R.id.et_chat_input, "field 'etChatInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_chat_emo, "field 'ivChatEmo' and method 'onViewClicked'");
    target.ivChatEmo = Utils.castView(view, R.id.iv_chat_emo, "field 'ivChatEmo'", ImageView.class);
    ivChatEmoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_add, "field 'ivChatAdd' and method 'onViewClicked'");
    target.ivChatAdd = Utils.castView(view, R.id.iv_chat_add, "field 'ivChatAdd'", ImageView.class);
    ivChatAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The send button is a Button rather than an ImageView, but it is routed to the same
    // onViewClicked handler as the icons.
    view = Utils.findRequiredView(source, R.id.bt_send_message, "field 'btSendMessage' and method 'onViewClicked'");
    target.btSendMessage = Utils.castView(view, R.id.bt_send_message, "field 'btSendMessage'", Button.class);
    btSendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcyRevert = Utils.findRequiredViewAsType(source, R.id.rcy_revert, "field 'rcyRevert'", RecyclerView.class);
    target.flRevert = Utils.findRequiredViewAsType(source, R.id.fl_revert, "field 'flRevert'", FrameLayout.class);
    target.rcyChatSelecte = Utils.findRequiredViewAsType(source, R.id.rcy_chat_selecte, "field 'rcyChatSelecte'", RecyclerView.class);
    target.rcyChat = Utils.findRequiredViewAsType(source, R.id.rcy_chat, "field 'rcyChat'", RecyclerView.class);
    target.elEmotion = Utils.findRequiredViewAsType(source, R.id.elEmotion, "field 'elEmotion'", EmotionLayout.class);
    target.llInputContent = Utils.findRequiredViewAsType(source, R.id.ll_input_content, "field 'llInputContent'", LinearLayout.class);
    target.llInputPool = Utils.findRequiredViewAsType(source, R.id.ll_input_pool, "field 'llInputPool'", LinearLayout.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.btChatRecord = Utils.findRequiredViewAsType(source, R.id.bt_chat_record, "field 'btChatRecord'", ChatAudioRecorderButton.class);
    target.flPillowTalk = Utils.findRequiredViewAsType(source, R.id.fl_pillow_talk, "field 'flPillowTalk'", FrameLayout.class);
    target.srlChat = Utils.findRequiredViewAsType(source, R.id.srl_chat, "field 'srlChat'", SwipeRefreshLayout.class);
    target.tvChatTitle = Utils.findRequiredViewAsType(source, R.id.tv_chat_title, "field 'tvChatTitle'", TextView.class);
    // Back, other-user, report and revert are bound for clicks only. Nothing is written into the
    // activity; the view is kept solely so unbind() can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_chat_back, "method 'onViewClicked'");
    ivChatBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_other_user_main, "method 'onViewClicked'");
    ivOtherUserMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onViewClicked'");
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_revert, "method 'onViewClicked'");
    tvRevertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A binding can be cleared once. A second call throws rather than silently touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so the binding stops holding the activity
    // whatever happens in the rest of unbind().
    this.target = null;

    // After this block, any activity code that reads these fields must expect null.
    target.cmGift = null;
    target.llGift = null;
    target.ivGift = null;
    target.tvGiftNumber = null;
    target.ivUserIcon = null;
    target.tvUserName = null;
    target.tvLine = null;
    target.rcyMessage = null;
    target.llMessage = null;
    target.btChatVoice = null;
    target.ivChatVoice = null;
    target.etChatInput = null;
    target.ivChatEmo = null;
    target.ivChatAdd = null;
    target.btSendMessage = null;
    target.rcyRevert = null;
    target.flRevert = null;
    target.rcyChatSelecte = null;
    target.rcyChat = null;
    target.elEmotion = null;
    target.llInputContent = null;
    target.llInputPool = null;
    target.chronometer = null;
    target.btChatRecord = null;
    target.flPillowTalk = null;
    target.srlChat = null;
    target.tvChatTitle = null;

    // Removing each listener matters because every listener captures the activity. A view that
    // outlives the screen would otherwise keep the activity reachable.
    ivChatVoiceView.setOnClickListener(null);
    ivChatVoiceView = null;
    ivChatEmoView.setOnClickListener(null);
    ivChatEmoView = null;
    ivChatAddView.setOnClickListener(null);
    ivChatAddView = null;
    btSendMessageView.setOnClickListener(null);
    btSendMessageView = null;
    ivChatBackView.setOnClickListener(null);
    ivChatBackView = null;
    ivOtherUserMainView.setOnClickListener(null);
    ivOtherUserMainView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
    tvRevertView.setOnClickListener(null);
    tvRevertView = null;
  }
}
