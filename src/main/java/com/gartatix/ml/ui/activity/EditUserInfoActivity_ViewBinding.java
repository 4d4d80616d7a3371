/*
 * Connects EditUserInfoActivity's view fields to the views in its layout. It also routes clicks on
 * the top bar and on each editable profile row to the activity's one onViewClicked(View) handler.
 * The constructor looks up every view by id and fails at once if a required view is missing or has
 * the wrong type. It also keeps a private reference to each clickable view. unbind() undoes all of
 * this: it clears the activity's fields, detaches every click listener and drops the kept views,
 * and it can succeed only once per binding.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and that is how a second unbind() call is
   * detected.
   */
  private EditUserInfoActivity target;

  /**
   * Clickable views are also held here, not only in the activity, because unbind() removes their
   * listeners after it has already nulled the activity's fields. The right-hand top-bar text has
   * no activity field at all.
   */
  private View viewLayoutTopbarIvLeft;

  private View viewLlHeader;

  private View viewLlNickname;

  private View viewLlSex;

  private View viewLlBirthday;

  private View viewLlAdress;

  private View viewLlSign;

  private View viewLlVoice;

  private View viewLayoutTopbarTvRight;

  /**
   * Binds against the activity's window decor view, which contains its whole content layout, so
   * every id in that layout can be found.
   */
  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if the id is absent, naming the field or
   * method from its description string. The typed lookups also throw if the view is not of the
   * expected class, so a layout change breaks binding right away rather than at first use.
   */
  @UiThread
  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // One local variable is reused for each clickable view: the view is found, cast into the
    // activity field, remembered in this binding, then given a listener.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    viewLayoutTopbarIvLeft = view;
    // DebouncingOnClickListener accepts a click only if no earlier accepted click is still waiting
    // for its re-enable runnable, which is posted to the view. This means a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler, and the activity tells them apart by the id
        // of v.
        target.onViewClicked(v);
      }
    });
    // Views that only show or collect data are bound without a listener.
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_header, "field 'llHeader' and method 'onViewClicked'");
    target.llHeader = Utils.castView(view, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    viewLlHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_nickname, "field 'llNickname' and method 'onViewClicked'");
    target.llNickname = Utils.castView(view, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
    viewLlNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onViewClicked'");
    target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    viewLlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onViewClicked'");
    target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    viewLlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_adress, "field 'llAdress' and method 'onViewClicked'");
    target.llAdress = Utils.castView(view, R.id.ll_adress, "field 'llAdress'", LinearLayout.class);
    viewLlAdress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClicked'");
    target.llSign = Utils.castView(view, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    viewLlSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tvVoiceTime'", TextView.class);
    target.tVoice = Utils.findRequiredViewAsType(source, R.id.t_voice, "field 'tVoice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onViewClicked'");
    target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    viewLlVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The right-hand top-bar view is bound only for its click. The lookup description names the
    // method alone, and no activity field is set.
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_right, "method 'onViewClicked'");
    viewLayoutTopbarTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled first, so a repeated call fails with the exception
    // below instead of touching the views twice.
    EditUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared, so any activity code that runs after unbind() reads
    // null here.
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.rvPics = null;
    target.ivHeader = null;
    target.llHeader = null;
    target.tvNickname = null;
    target.llNickname = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.tvAddress = null;
    target.llAdress = null;
    target.tvSign = null;
    target.llSign = null;
    target.tvVoiceTime = null;
    target.tVoice = null;
    target.llVoice = null;

    // Removing each listener breaks the link from the view back to the target, which the anonymous
    // listener class holds.
    viewLayoutTopbarIvLeft.setOnClickListener(null);
    viewLayoutTopbarIvLeft = null;
    viewLlHeader.setOnClickListener(null);
    viewLlHeader = null;
    viewLlNickname.setOnClickListener(null);
    viewLlNickname = null;
    viewLlSex.setOnClickListener(null);
    viewLlSex = null;
    viewLlBirthday.setOnClickListener(null);
    viewLlBirthday = null;
    viewLlAdress.setOnClickListener(null);
    viewLlAdress = null;
    viewLlSign.setOnClickListener(null);
    viewLlSign = null;
    viewLlVoice.setOnClickListener(null);
    viewLlVoice = null;
    viewLayoutTopbarTvRight.setOnClickListener(null);
    viewLayoutTopbarTvRight = null;
  }
}
