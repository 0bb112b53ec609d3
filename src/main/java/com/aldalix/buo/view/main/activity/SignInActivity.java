/*
 * Runs a prize draw on a LuckyMonkeyPanelView. On start-up the prize list is fetched and given
 * both to the panel and to prizeList. Pressing the button requests a draw result, starts the panel
 * spinning and turns the winning prize id into a panel cell in targetIndex; 4 s later the handler
 * asks the panel to stop there. When the panel reports its stop, a prize dialog built from prize
 * is shown 500 ms later. Server messages come back as delayed toasts through the same handler, and
 * onDestroy clears that handler so no queued step runs after teardown.
 */
package com.aldalix.buo.view.main.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.glide.GlideImageView;
import com.app.utils.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.LotteryDrawResultPackage;
import com.aldalix.buo.bean.PrizeDataBean;
import com.aldalix.buo.bean.PrizeListPackage;
import com.aldalix.buo.listener.SignStopListener;
import com.aldalix.buo.custom.signin.LuckyMonkeyPanelView;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.user.activity.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignInActivity extends BaseActivity {
    @BindView(R.id.lucky_panel)
    LuckyMonkeyPanelView luckyPanel;
    @BindView(R.id.startchoujiang)
    Button startchoujiang;
    String[] slotLabels = {"    ", "    ", "    ", "    ", "    ", "    ", "    ", "    ", "    "};

    ArrayList<Bitmap> slotBitmaps = new ArrayList<Bitmap>();
    private int spinCount = 0;
    @BindView(R.id.tv_have_num)
    TextView tvHaveNum;

    /**
     * Holds prizes in server order. drawPrize searches this list by id and turns the found index
     * into a panel cell, so it must hold the same list the panel was given.
     */
    List<PrizeDataBean> prizeList = new ArrayList<>();
    /**
     * Result of the last accepted draw, set before the stop message is queued; the stop listener
     * shows nothing while it is null.
     */
    LotteryDrawResultPackage.ContentBean prize;
    private BitmapDrawable prizeDrawable;
    private Resources resources;
    /**
     * After drawPrize, this holds the remapped panel cell, not the list index.
     */
    int targetIndex = 0;//默认0号位是抽奖动画的目标位置
    /**
     * Created on the main thread, so its messages run there. what 1 stops the panel at targetIndex
     * and arranges the prize dialog; what 2 shows msg.obj as a toast and expects a String.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Returns without action if the panel field is no longer bound.
                    if (luckyPanel == null) {
                        return;
                    }
                    // Only a running panel is asked to stop; otherwise message 1 does nothing.
                    if (luckyPanel.isGameRunning()) {
                        luckyPanel.tryToStop(targetIndex);
                        luckyPanel.setOnSignStopListener(new SignStopListener() {
                            @Override
                            public void onStop() {
                                if (prize == null) {
                                    return;
                                }
                                // Inflated with no parent; the view is handed to
                                // DialogManager.showCDialog below.
                                View view = LayoutInflater.from(SignInActivity.this).inflate(R.layout.dialog_prize, null);
                                GlideImageView gi_prize_t = view.findViewById(R.id.gi_prize_t);
                                TextView tv_sub = view.findViewById(R.id.tv_sub);
                                Button btn_prize_t = view.findViewById(R.id.btn_prize_t);
                                gi_prize_t.load(prize.getCallback_img(), new RequestOptions());
                                tv_sub.setText(prize.getPrize());

                                btn_prize_t.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog's only button closes it through the same
                                        // DialogManager singleton that shows it.
                                        DialogManager.getInstance().dismissCDialog();
                                    }
                                });

                                HashMap<String, Object> map = new HashMap<>();
                                map.put("width", 300);
                                map.put("touchOutside", false);

                                // Shows the dialog 500 ms after the stop. It is posted on this
                                // screen's handler, so onDestroy cancels it.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogManager.getInstance().showCDialog(view, SignInActivity.this, map);
                                    }
                                }, 500L);

                            }
                        });
                    }
                    break;
                case 2:
                    // Toasts the server text that drawPrize placed in obj.
                    ToastUtil.makeText(activity, (String) msg.obj);
                    break;
            }

        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        //状态栏
        ImmersionBar.with(SignInActivity.this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        setTitle2("签到抽奖");

        loadPrizeList();
    }

    /**
     * Fetches the prize list on the io scheduler and handles it on the main thread. The
     * subscription is registered through addDisposable from the base class.
     */
    private void loadPrizeList() {
        addDisposable(RemoteRepository.getInstance().getPrizeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PrizeListPackage>() {
                    @Override
                    public void accept(PrizeListPackage plp) throws Exception {
                        // A no-login response goes to noLogin(); a missing or empty prize list
                        // changes nothing on screen.
                        if (plp.noLogin()) {
                            noLogin();
                        } else if (plp != null &&
                                plp.getContent().getPrizeData() != null &&
                                plp.getContent().getPrizeData().size() > 0) {
                            // A count of 0 records SharedPrefsManager.ALREADY_SIGN through
                            // addShowOneDay, the same call made after each draw the server
                            // accepts.
                            if (plp.getContent().getHaveNum() == 0) {
                                SharedPrefsManager.getInstance().addShowOneDay(SharedPrefsManager.ALREADY_SIGN);
                            }
                            tvHaveNum.setText(plp.getContent().getHaveNum() + "");
                            List<PrizeDataBean> content = plp.getContent().getPrizeData();
                            // The list is replaced rather than appended, so a reload after login
                            // does not duplicate entries or shift the indexes that drawPrize
                            // relies on.
                            prizeList.clear();
                            prizeList.addAll(content);
                            luckyPanel.setData(prizeList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed, and prizeList and the panel keep their
                        // previous contents.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);

    }

    @Override
    protected void initData() {
        super.initData();
        // A logged-in user draws only while the panel is idle and gets a toast otherwise. A user
        // who is not logged in is sent to LoginActivity with request code 1005.
        startchoujiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UserManager.getInstance().isLogin()) {
                    if (luckyPanel != null && luckyPanel.isGameRunning()) {
                        ToastUtil.makeText(activity, "正在抽奖中...");
                    } else {
                        //请求接口拿到奖励
                        drawPrize();
                    }
                } else {
                    startActivityForResult(new Intent(SignInActivity.this, LoginActivity.class), 1005);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the login screen reloads the list, whatever resultCode holds.
        if (requestCode == 1005) {
            loadPrizeList();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The @BindView fields stay null until this call, which runs after super.onCreate.
        ButterKnife.bind(this);
    }

    /**
     * Asks the server for a draw result, and every response that passes noError records
     * ALREADY_SIGN. An empty msg with a non-empty id starts the spin, and an empty id shows a
     * fixed toast. A non-empty msg is shown as a toast after 500 ms.
     */
    private void drawPrize() {
        addDisposable(RemoteRepository.getInstance().getLotteryDrawResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryDrawResultPackage>() {
                               @Override
                               public void accept(@NonNull LotteryDrawResultPackage ldrp) throws Exception {
                                   if (ldrp.noLogin()) {
                                       noLogin();
                                   } else if (ldrp.noError()) {
                                       SharedPrefsManager.getInstance().addShowOneDay(SharedPrefsManager.ALREADY_SIGN);
                                       if (TextUtils.isEmpty(ldrp.getContent().getMsg())) {
                                           //根据id判断抽奖的是哪个位置
                                           String win_id = ldrp.getContent().getId();
                                           if (!TextUtils.isEmpty(win_id)) {
                                               // Starts the panel only if it is idle, and then
                                               // shows 0 remaining. prize and targetIndex are
                                               // updated even when the panel was already spinning.
                                               if (!luckyPanel.isGameRunning()) {
                                                   luckyPanel.startGame();
                                                   tvHaveNum.setText("0");
                                               }
                                               prize = ldrp.getContent();
                                               // The loop stops at the first prize whose id equals
                                               // win_id. List indexes 0–2 and any above 7 are kept,
                                               // while 3 → 7, 4 → 3, 5 → 6, 6 → 5 and 7 → 4; for
                                               // example, a winner at list position 4 gives
                                               // targetIndex 3. If no id matches, targetIndex keeps
                                               // its previous value and no stop message is queued.
                                               for (int i = 0; i < prizeList.size(); i++) {
                                                   if (win_id.equals(prizeList.get(i).getId())) {
                                                       targetIndex = i;
                                                       //列表下标换算为面板上的格子位置
                                                       switch (targetIndex) {
                                                           case 3:
                                                               targetIndex = 7;
                                                               break;
                                                           case 4:
                                                               targetIndex = 3;
                                                               break;
                                                           case 5:
                                                               targetIndex = 6;
                                                               break;
                                                           case 6:
                                                               targetIndex = 5;
                                                               break;
                                                           case 7:
                                                               targetIndex = 4;
                                                               break;
                                                       }
                                                       // Lets the panel spin for 4000 ms before message 1
                                                       // asks it to stop at targetIndex.
                                                       handler.sendEmptyMessageDelayed(1, 4000L);
                                                       break;
                                                   }
                                               }
                                           } else {
                                               ToastUtil.makeText(activity, "您已签到");
                                           }
                                       } else {
                                           SharedPrefsManager.getInstance().addShowOneDay(SharedPrefsManager.ALREADY_SIGN);
                                           // A what-2 message carrying the server text as obj,
                                           // delivered 500 ms later through handleMessage.
                                           Message message = new Message();
                                           message.obj = ldrp.getContent().getMsg();
                                           message.what = 2;
                                           handler.sendMessageDelayed(message, 500L);
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Network or parsing failures are only printed, and the panel is
                                // not started.
                                throwable.printStackTrace();
                            }
                        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Drops any queued stop (1) and toast (2); removeCallbacksAndMessages(null) also
            // removes every posted Runnable, such as the delayed prize dialog.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
