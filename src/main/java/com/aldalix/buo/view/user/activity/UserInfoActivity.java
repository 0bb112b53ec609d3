/*
 * Shows and edits the logged-in user's profile: gender, birthday, phone and WeChat binding. The
 * fields are filled first from the UserInfo cached by UserManager, then again from the presenter's
 * refreshUserInfoSuccess callback. Gender and birthday are picked in pickers, and each pick is
 * shown and sent to the presenter at once. Binding WeChat is a chain: a row click, then the Umeng
 * wxAuthListener, then wxInfoListener, then the presenter's BindWx, which reports back through
 * BindWxSuccess or BindWxError. The isBound flag and DialogManager's progress dialog carry state
 * across that chain.
 */
package com.aldalix.buo.view.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.utils.util.DateUtil;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseMVPActivity;
import com.aldalix.buo.bean.MineCollectListPackage;
import com.aldalix.buo.bean.UserBindWxBean;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.presenter.MinePresenter;
import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.contract.UserInfoContract;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Fills the UserInfoContract.UserInfoView callbacks, which the presenter calls when its requests
 * for profile data or WeChat binding finish.
 */
public class UserInfoActivity extends BaseMVPActivity implements UserInfoContract.UserInfoView{

    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_bindWx)
    TextView tvBindWx;
    @BindView(R.id.ll_bindWx)
    LinearLayout llBindWx;
    @BindView(R.id.iv_wxright)
    ImageView ivWxright;
    /**
     * Both pickers are built in initViews and shown from the row clicks set up in initData. A
     * click before they are built would hit a null picker.
     */
    private OptionsPickerView optionsPicker;
    TimePickerView timePicker;

    /**
     * Set in readIntentExtras. Until then it is null, and both the WeChat row click and
     * wxAuthListener depend on it.
     */
    private UMShareAPI shareApi = null;

    /**
     * The option order matters: the picker's index 0 is "男" and index 1 is "女", and
     * onOptionsSelect maps the chosen index back through this list.
     */
    private ArrayList<String> genders = new ArrayList<>();
    /**
     * Gender code sent to the server: "F" for 女, otherwise "M". It follows the gender the server
     * reports and then the picker's choice; "M" until either is known.
     */
    String gender = "M";
    /**
     * It stays false until the server reports is_bind 1 or BindWxSuccess sees code 200. While it
     * is true, clicks on the WeChat row do nothing.
     */
    private boolean isBound;

    /**
     * Delegates to newPresenter. Every presenter call in this class casts to
     * UserInfoContract.UserInfoPresenter, so an override must return that type.
     */
    @Override
    protected BaseContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * This is the first step of the binding chain. It is started from the WeChat row with
     * getPlatformInfo, not with a separate authorize call.
     */
    private UMAuthListener wxAuthListener = new UMAuthListener() {

        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtil.e("TAG=授权回调=onComplete="+data.toString());
            // Requests the platform info a second time, now reporting to wxInfoListener. The
            // progress dialog stays open through this hand-off.
            shareApi.getPlatformInfo(UserInfoActivity.this, platform, wxInfoListener);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtil.e("TAG=授权回调=onError=");
            // Closes the "正在绑定" dialog opened by the row click, because the chain stops here.
            DialogManager.getInstance().dismissProgressDialog();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DialogManager.getInstance().dismissProgressDialog();
        }
    };

    /**
     * This is the second step of the binding chain. It turns the returned profile map into a
     * BindWx request.
     */
    private UMAuthListener wxInfoListener = new UMAuthListener() {

        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtil.e("TAG=wxLogin" + "onComplete=" + data);
            // A null map ends the chain: the user gets a toast and the dialog closes, and no bind
            // request is sent.
            if (null == data) {
                ToastUtil.makeText(activity,"授权失败，请重新绑定");
                DialogManager.getInstance().dismissProgressDialog();
                return;
            }
            // openId holds the "openid" entry and unionId the "unionid" entry. BindWx takes
            // unionId first, so the argument order matters.
            String openId = data.get("openid");
            String unionId = data.get("unionid");
            String nickname = data.get("screen_name");
            String headImgUrl = data.get("profile_image_url");
            // After logging, the four values go to BindWx with the fixed "buo" as its third
            // argument. The dialog then stays open until BindWxSuccess or BindWxError closes it.
            LogUtil.e(unionId + " ; "+headImgUrl+ " ; "+openId + " ; " + nickname);
            ((UserInfoContract.UserInfoPresenter) presenter).BindWx(unionId, headImgUrl, "buo", openId, nickname);
        }
        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            DialogManager.getInstance().dismissProgressDialog();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DialogManager.getInstance().dismissProgressDialog();
        }
    };

    @Override
    public void refreshUserInfoSuccess(UserInfo userInfo) {
        // Server data replaces what initViews showed from the cache. Unlike initViews, this method
        // also updates the gender field that is sent to the server.
        tvBirthday.setText(userInfo.getBrithday());
        tvPhone.setText(userInfo.getTel());
        // This local variable shadows the field, so the field is changed only through this.gender.
        // An empty gender clears the label but leaves the field at its last value.
        String gender = userInfo.getGender();
        if (TextUtils.isEmpty(gender)) {
            tvGender.setText("");
        }else if("F".equals(gender) || "f".equals(gender)){
            tvGender.setText("女");
            this.gender = "F";
        }else {
            tvGender.setText("男");
            this.gender = "M";
        }
        Calendar date=null;
        try {
            // If parsing throws, date stays null, and the picker keeps its current date, which is
            // today unless an earlier refresh set it.
            date = DateUtil.strToCalendar(userInfo.getBrithday());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(timePicker!=null && date!=null)
            timePicker.setDate(date);
        // An is_bind value other than 0 or 1 leaves the label, the arrow and isBound unchanged.
        if (userInfo.getIs_bind()==0){
            tvBindWx.setText("未绑定");
            ivWxright.setVisibility(View.VISIBLE);
            isBound=false;
        }else if (userInfo.getIs_bind()==1){
            tvBindWx.setText("已绑定");
            ivWxright.setVisibility(View.INVISIBLE);
            isBound=true;
        }
    }

    @Override
    public void getMineCollectListSuccess(MineCollectListPackage mineCollectListPackage) {

    }

    @Override
    public void refreshUserInfoError() {

    }

    @Override
    public void BindWxSuccess(UserBindWxBean userBindWxBean) {
        // The dialog is closed before the branch below, so any code closes it. Only 400 and 200
        // give feedback, and only 200 marks the account bound.
        int code = userBindWxBean.getContent().getCode();
        DialogManager.getInstance().dismissProgressDialog();
        if (code==400){
            ToastUtil.makeText(this,"该微信已被绑定");
        }else if (code==200){
            tvBindWx.setText("已绑定");
            ivWxright.setVisibility(View.INVISIBLE);
            isBound = true;
            ToastUtil.makeText(this,"绑定成功");
        }
    }

    @Override
    public void BindWxError() {
        DialogManager.getInstance().dismissProgressDialog();
        ToastUtil.makeText(this, "绑定失败");
        // isBound is not touched, so the arrow is shown again and the row still accepts a new
        // attempt.
        ivWxright.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).statusBarColorInt(ContextCompat.getColor(this,R.color.app_theme)).init();
        // When no user is logged in, onBackPressed is called, but the rest of this method still
        // runs, so the pickers are built anyway.
        if (UserManager.getInstance().isLogin()){
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            tvBirthday.setText(userInfo.getBrithday());
            tvPhone.setText(userInfo.getTel());
            String gender = userInfo.getGender();
            if (TextUtils.isEmpty(gender)) {
                tvGender.setText("");
            }else if("F".equals(gender) || "f".equals(gender)){
                tvGender.setText("女");
            }else {
                tvGender.setText("男");
            }
        }else {
            onBackPressed();
        }
        // The list is cleared first so that a repeated call does not duplicate the options.
        genders.clear();
        genders.add("男");
        genders.add("女");
        initOptionsPicker();
        initTimePicker();
    }

    /**
     * Builds a year-month-day dialog picker. Its range runs from 1 January 1900 to the moment of
     * building, and it starts on today's date.
     */
    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so (1900, 0, 1) is 1 January 1900.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A pick of 20 March 1990 becomes "1990-03-20". That string is shown and also sent
                // as the new birthday.
                String time = formatDate(date);
                tvBirthday.setText(time);
                ((UserInfoContract.UserInfoPresenter) presenter).setUserBirthday(time);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
              .setSubmitColor(ContextCompat.getColor(activity,R.color.app_theme_green))//确定按钮文字颜色
              .setCancelColor(ContextCompat.getColor(activity, R.color.app_theme_green))//取消按钮文字颜色
              .setTitleBgColor(ContextCompat.getColor(activity, R.color.app_background))//标题背景颜色
              .setDate(selectedDate)//默认选中日期
                .setRangDate(startDate,endDate)
                .setType(new boolean[]{true, true, true, false, false, false})//年月日时分秒 的显示与否
              .isDialog(true)//是否显示为对话框样式
                .build();

        //dialog get
        Dialog dialog = timePicker.getDialog();
        // Anchors the dialog picker to the bottom of the screen at full width, with a slide
        // animation.
        if (dialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The bundle is not read. The method sets the title and acquires the Umeng share API that
        // the WeChat binding needs.
        setTitle2("个人资料");
        shareApi = UMShareAPI.get(this);
    }

    /**
     * Builds a single-column gender picker that uses a custom layout instead of the library's own
     * buttons.
     */
    private void initOptionsPicker() {
        //条件选择器
        optionsPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index into genders. For example, 1 gives "女", which stores "F",
                // and 0 gives "男", which stores "M".
                String gender = genders.get(options1);
                tvGender.setText(gender);
                if ("女".equals(gender)){
                    UserInfoActivity.this.gender = "F";
                }else{
                    UserInfoActivity.this.gender = "M";
                }
                ((UserInfoContract.UserInfoPresenter) presenter).setUserGender(UserInfoActivity.this.gender);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout must contain tv_finish and iv_cancel as TextViews, or the
                // casts and the listener setup fail.
                final TextView finishTv = v.findViewById(R.id.tv_finish);
                final TextView cancelTv = v.findViewById(R.id.iv_cancel);
                finishTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current choice before the
                        // picker closes. Cancel only closes it, so nothing is saved.
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();
                    }
                });
            }
        }).isDialog(false).build();
        optionsPicker.setPicker(genders);
    }

    private String formatDate(Date date) {
        LogUtil.e("TAG=getTime()", "choice date millis: " + date.getTime());
        // The date is formatted with the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Override
    protected void initData() {
        llGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsPicker.show();
            }
        });
        llBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.show();
            }
        });
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone label opens BindPhoneActivity with request code 1006, which
                // onActivityResult handles. A phone that is already set cannot be changed from
                // here.
                if (TextUtils.isEmpty(tvPhone.getText().toString())){
                    startActivityForResult(new Intent(UserInfoActivity.this, BindPhoneActivity.class), 1006);
                }else {
                    ToastUtil.makeText(activity,"暂时不能解绑手机号");
                }
            }
        });
        llBindWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks that WeChat is installed before opening the progress dialog. Without the
                // app, only a toast is shown and no dialog is left open.
                if (!isBound){
                    if (shareApi.isInstall(UserInfoActivity.this, SHARE_MEDIA.WEIXIN)){
                        DialogManager.getInstance().showProgressDialog(UserInfoActivity.this,"正在绑定");
                        shareApi.getPlatformInfo(UserInfoActivity.this, SHARE_MEDIA.WEIXIN, wxAuthListener);
                    }else{
                        ToastUtil.makeText(activity,"请先安装微信客户端");
                    }
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        // super runs first, presumably so the presenter exists before the fetch. The profile
        // arrives later through refreshUserInfoSuccess.
        super.initPresenter();
        ((UserInfoContract.UserInfoPresenter) presenter).getUserSubInfo();
    }

    protected UserInfoContract.UserInfoPresenter newPresenter() {
        return new MinePresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reacts to any result code, including a cancel. It reloads the profile and resends
        // the current gender code. Code 1005 is not started from this class.
        if (requestCode == 1006 || requestCode == 1005){
            ((UserInfoContract.UserInfoPresenter) presenter).getUserSubInfo();
            ((UserInfoContract.UserInfoPresenter) presenter).setUserGender(gender);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the layout, which the base onCreate is expected to have
        // set.
        ButterKnife.bind(this);
    }

}
