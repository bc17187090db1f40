/*
 * Binds UserInfoActivity's views from the given root into fourteen fields and routes clicks on
 * thirteen views to one onClick. Twelve of those clickable views, the ly_userinfo_ rows and
 * logout_layout, get no activity field at all. They are looked up only to attach a listener, and
 * they are kept here so unbind can remove it. tv_user_phone is the only view that is both a field
 * and clickable. unbind clears the fields, the thirteen listeners and then the base binding, once
 * per binding.
 */
package com.galdarix.cabinet.customer.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelteno.common.qujian.views.CircleImageView;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity_ViewBinding;

/**
 * Binds UserInfoActivity's views and routes the row, phone-help and logout clicks to onClick.
 */
public class UserInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserInfoActivity target;

  private View tvUserPhoneView;

  private View lyUserinfoNicknameView;

  private View lyUserinfoMailView;

  private View lyUserinfoSexView;

  private View lyUserinfoAddressView;

  private View lyUserinfoCompanyView;

  private View lyUserinfoPasswordView;

  private View lyUserinfoAvatarView;

  private View lyUserinfoPhoneView;

  private View lyUserinfoQqView;

  private View lyUserinfoSinaView;

  private View lyUserinfoWechatView;

  private View logoutLayoutView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The one-argument form searches the window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    // Base class views are bound first, from the same root.
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a view of another class makes this throw, with the quoted field name in the
    // message.
    target.lyTop = Utils.findRequiredViewAsType(source, R.id.ly_top, "field 'lyTop'", LinearLayout.class);
    // Cast to CircleImageView, so the layout must use that class or a subclass at
    // img_userinfo_avatar.
    target.imgUserinfoAvatar = Utils.findRequiredViewAsType(source, R.id.img_userinfo_avatar, "field 'imgUserinfoAvatar'", CircleImageView.class);
    target.tvUserinfoNickname = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_nickname, "field 'tvUserinfoNickname'", TextView.class);
    target.tvUserinfoMail = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_mail, "field 'tvUserinfoMail'", TextView.class);
    target.tvUserinfoSex = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_sex, "field 'tvUserinfoSex'", TextView.class);
    target.tvUserinfoAddress = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_address, "field 'tvUserinfoAddress'", TextView.class);
    target.tvUserinfoCompany = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_company, "field 'tvUserinfoCompany'", TextView.class);
    target.tvUserinfoPhone = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_phone, "field 'tvUserinfoPhone'", TextView.class);
    target.tvUserinfoPassword = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_password, "field 'tvUserinfoPassword'", TextView.class);
    target.indicate_img = Utils.findRequiredViewAsType(source, R.id.indicate_img, "field 'indicate_img'", ImageView.class);
    // This is the only view here that is both a target field and a click source.
    view = Utils.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone' and method 'onClick'");
    target.tv_user_phone = Utils.castView(view, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    tvUserPhoneView = view;
    // Debounced, so repeated taps in one frame reach onClick once. All thirteen listeners call the
    // same onClick, which has to switch on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The social-account text fields are bound after tv_user_phone; the order does not matter,
    // since each lookup searches from source.
    target.tvUserinfoWechat = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_wechat, "field 'tvUserinfoWechat'", TextView.class);
    target.tvUserinfoQQ = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_qq, "field 'tvUserinfoQQ'", TextView.class);
    target.tvUserinfoSina = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_sina, "field 'tvUserinfoSina'", TextView.class);
    // These rows are found only to attach the click listener: the description names the method
    // alone, and no activity field is set.
    view = Utils.findRequiredView(source, R.id.ly_userinfo_nickname, "method 'onClick'");
    lyUserinfoNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_userinfo_mail, "method 'onClick'");
    lyUserinfoMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_userinfo_sex, "method 'onClick'");
    lyUserinfoSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_userinfo_address, "method 'onClick'");
    lyUserinfoAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_userinfo_company, "method 'onClick'");
    lyUserinfoCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_userinfo_password, "method 'onClick'");
    lyUserinfoPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The avatar row takes the click, while the avatar image bound above has no listener.
    view = Utils.findRequiredView(source, R.id.ly_userinfo_avatar, "method 'onClick'");
    lyUserinfoAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both this row and tv_user_phone reach onClick, so onClick must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.ly_userinfo_phone, "method 'onClick'");
    lyUserinfoPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The qq, sina and wechat rows follow the same pattern; their text views were bound as plain
    // fields earlier.
    view = Utils.findRequiredView(source, R.id.ly_userinfo_qq, "method 'onClick'");
    lyUserinfoQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_userinfo_sina, "method 'onClick'");
    lyUserinfoSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_userinfo_wechat, "method 'onClick'");
    lyUserinfoWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // logout_layout shares the same onClick as the profile rows.
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'onClick'");
    logoutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Throws if unbind already ran, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all fourteen activity fields; the twelve listener-only rows have no field to clear.
    target.lyTop = null;
    target.imgUserinfoAvatar = null;
    target.tvUserinfoNickname = null;
    target.tvUserinfoMail = null;
    target.tvUserinfoSex = null;
    target.tvUserinfoAddress = null;
    target.tvUserinfoCompany = null;
    target.tvUserinfoPhone = null;
    target.tvUserinfoPassword = null;
    target.indicate_img = null;
    target.tv_user_phone = null;
    target.tvUserinfoWechat = null;
    target.tvUserinfoQQ = null;
    target.tvUserinfoSina = null;

    // Each listener captured the activity, so removing it from all thirteen views lets the
    // activity and the layout be collected apart.
    tvUserPhoneView.setOnClickListener(null);
    tvUserPhoneView = null;
    lyUserinfoNicknameView.setOnClickListener(null);
    lyUserinfoNicknameView = null;
    lyUserinfoMailView.setOnClickListener(null);
    lyUserinfoMailView = null;
    lyUserinfoSexView.setOnClickListener(null);
    lyUserinfoSexView = null;
    lyUserinfoAddressView.setOnClickListener(null);
    lyUserinfoAddressView = null;
    lyUserinfoCompanyView.setOnClickListener(null);
    lyUserinfoCompanyView = null;
    lyUserinfoPasswordView.setOnClickListener(null);
    lyUserinfoPasswordView = null;
    lyUserinfoAvatarView.setOnClickListener(null);
    lyUserinfoAvatarView = null;
    lyUserinfoPhoneView.setOnClickListener(null);
    lyUserinfoPhoneView = null;
    lyUserinfoQqView.setOnClickListener(null);
    lyUserinfoQqView = null;
    lyUserinfoSinaView.setOnClickListener(null);
    lyUserinfoSinaView = null;
    lyUserinfoWechatView.setOnClickListener(null);
    lyUserinfoWechatView = null;
    logoutLayoutView.setOnClickListener(null);
    logoutLayoutView = null;

    // The base binding is cleared after this class's own state.
    super.unbind();
  }
}
