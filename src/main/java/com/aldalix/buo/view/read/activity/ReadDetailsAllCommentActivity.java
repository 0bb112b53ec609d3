/*
 * Shows every comment on one book in a flat RecyclerView list, where each top-level comment (type
 * 0) is followed by the child replies (type 1) currently expanded under it. The book id and
 * comment total arrive as intent extras, and initPresenter fetches page 1. After that, the
 * adapter's callbacks drive paging, expanding and collapsing replies, liking, and opening one of
 * two input dialogs. Text typed in a dialog is copied into the bottom bar when the dialog closes,
 * and the submit button sends that bar text either as a new comment or as a reply to the row in
 * selectedPosition, depending on commitType. Network calls run on the io scheduler, deliver on the
 * main thread and are registered with addDisposable; successful posts are inserted locally instead
 * of reloading the list.
 */
package com.aldalix.buo.view.read.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.utils.util.ConvertUtil;
import com.app.utils.util.DateUtil;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.StoryCommentAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.CommitCommentPackage;
import com.aldalix.buo.bean.StoryCommentChildPackage;
import com.aldalix.buo.bean.StoryCommentData;
import com.aldalix.buo.bean.StoryCommentListPackage;
import com.aldalix.buo.custom.dialog.CommentDialog;
import com.aldalix.buo.custom.dialog.DetailsCommentDialog;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.user.activity.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every row index used below refers to comments, the same list the adapter draws, so each insert
 * or removal there is paired with the matching notify call to keep the RecyclerView in step.
 */
public class ReadDetailsAllCommentActivity extends BaseActivity {

    @BindView(R.id.rv_storyComment)
    RecyclerView rvStoryComment;
    @BindView(R.id.iv_storyComment_close)
    ImageView ivStoryCommentClose;
    @BindView(R.id.tv_dialogComment_num)
    TextView tvDialogCommentNum;
    @BindView(R.id.ll_bottomview)
    LinearLayout llBottomview;
    @BindView(R.id.tv_comment_content)
    TextView tvCommentContent;
    @BindView(R.id.btn_storyComment_submit)
    Button btnStoryCommentSubmit;
    @BindView(R.id.bottom_driver1)
    View bottomDriver1;
    @BindView(R.id.ll_noComment)
    LinearLayout llNoComment;

    /**
     * Book whose comments are listed; it is sent as bid with every request and also serves as the
     * draft-map key.
     */
    String bookId;
    /**
     * Comment total from the caller; 0 shows the empty view and skips the first load, and a
     * successful top-level post increments it.
     */
    int commentCount;

    /**
     * Flattened backing list shared with the adapter: each top-level comment is followed by its
     * visible replies, which carry ziPos 1, 2, 3 and so on, counted from the first reply under the
     * same top-level comment.
     */
    List<StoryCommentData> comments = new ArrayList<StoryCommentData>();
    CommentDialog commentDialog;
    /**
     * Dialog type 1, used for new top-level comments.
     */
    private DetailsCommentDialog topCommentDialog;//act下的dialog
    /**
     * Dialog type 2, used for replies; its hint names the user of the clicked row.
     */
    private DetailsCommentDialog replyDialog;
    private StoryCommentAdapter commentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_comment;
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        setTitle2("全部评论");
        Intent intent = getIntent();
        if (intent != null) {
            bookId = intent.getStringExtra("bookId");
            commentCount = intent.getIntExtra("commentSum", 0);
        }
    }

    /**
     * Only Lollipop and newer get colored bars: style 0 gives a transparent status bar over
     * content laid out beneath it, and any other style gives a theme-green status bar. KitKat only
     * adds the translucent-status flag, and older versions are left unchanged.
     */
    private void setStatusBarStyle(Activity activity, int style) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (style == 0) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.BLACK);
                    // setLightStatusBar replaces the whole system UI visibility value set just
                    // above, so only the flags it passes stay in force.
                    setLightStatusBar(this, true);
                } else {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_theme_green));
                    window.setNavigationBarColor(Color.WHITE);
                    setLightStatusBar(this, false);
                }
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                // OR-ing into the existing flags keeps every other window flag that is already
                // set.
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
        }


    }

    /**
     * true requests dark status bar icons, which Android honors from 6.0 on, and drops
     * LAYOUT_STABLE; false keeps a stable fullscreen layout without the light flag.
     */
    private static void setLightStatusBar(Activity activity, boolean isLight) {
        View decor = activity.getWindow().getDecorView();
        if (isLight) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setStatusBarStyle(this, 0);
        topCommentDialog = new DetailsCommentDialog(this, 1);
        replyDialog = new DetailsCommentDialog(this, 2);

        // Decided from the intent count alone; only hideEmptyView, after a successful post, hides
        // it again.
        if (commentCount == 0) {
            llNoComment.setVisibility(View.VISIBLE);
        }
        if (commentAdapter == null) {
            commentAdapter = new StoryCommentAdapter(this, comments);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvStoryComment.setLayoutManager(layoutManager);
            rvStoryComment.setAdapter(commentAdapter);
        }
    }

    @Override
    protected void initData() {
        // Wires every click path and dereferences commentAdapter and both dialogs, so it depends
        // on initViews having run first.
        super.initData();
        ivStoryCommentClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commentAdapter.setOnItemClickListener(new StoryCommentAdapter.CommentActionListener() {
            @Override
            public void onItemClick(View itemView, int postion) {
                // Stored before the login check and read again at submit time to find the row
                // being answered.
                selectedPosition = postion;
                if (UserManager.getInstance().isLogin()) {
                    commitType = 2;
                    //itemView点击回复主评论或者其他人的子评论
                    if (replyDialog == null) {
                        replyDialog = new DetailsCommentDialog(ReadDetailsAllCommentActivity.this, 2);
                    }
                    LogUtil.e("TAG=onItemClick=postion=" + comments.get(selectedPosition).getUname());
                    // The hint uses the clicked row's user name, whether that row is a top-level
                    // comment or a reply.
                    replyDialog.setEditHint("回复@" + comments.get(selectedPosition).getUname());
                    if (replyDrafts == null) {
                        replyDrafts = new HashMap<>();
                    }
                    llBottomview.setVisibility(View.GONE);
                    replyDialog.show();

                    // Drafts are keyed by bookId followed by the row index as text; for example,
                    // book "12" and row 3 give "123". The dialog's dismiss listener writes under
                    // this same key.
                    String draft = replyDrafts.get(bookId + selectedPosition);
                    if (TextUtils.isEmpty(draft)) {
                        draft = "";
                    }
                    replyDialog.setEditText(draft);
                    //弹出软键盘
                    showSoftwareByView(replyDialog.getEditView());
                } else {
                    // A guest is sent to login, and no dialog opens.
                    startActivity(new Intent(ReadDetailsAllCommentActivity.this, LoginActivity.class));
                }
            }

            @Override
            public void onChildSeeMoreClick(int postion) {
                // Clicks within 1000 ms of the previous accepted one are ignored, so a double tap
                // cannot start two child-page requests or two collapses for the same row.
                long timeMillis = System.currentTimeMillis();
                if (timeMillis - lastClickTime > 1000) {
                    lastClickTime = timeMillis;
                    LogUtil.e("TAG=onChildSeeMoreClick=postion=" + postion);
                    toggleChildComments(postion);
                    LogUtil.e("TAG=onChildSeeMoreClick=postion=" + postion);
                }

            }

            @Override
            public void onZanClick(View itemView, StoryCommentAdapter.ViewName viewName, int position) {
                // The adapter stores the count text view, the icon, the layout and the current
                // liked flag as tags on the clicked view, so this handler can update the row
                // without rebinding it.
                switch (itemView.getId()) {
                    case R.id.item_super_collect:
                        // 主评论点赞，
                        if (UserManager.getInstance().isLogin()) {
                            TextView tvCollect = (TextView) itemView.getTag(R.id.tag_secong);
                            ImageView ivCollect = (ImageView) itemView.getTag(R.id.tag_first);
                            LinearLayout collectLayout = (LinearLayout) itemView.getTag(R.id.tag_third);

                            Boolean collected = (Boolean) itemView.getTag(R.id.tag_iszan);

                            LogUtil.e("" + comments.get(position).getIs_zan());
                            LogUtil.e("Boolean" + collected);
                            LogUtil.e("Boolean" + bookId + ";" + comments.get(position).getCid());
                            // The request flips the current state, and the row is then changed
                            // optimistically without waiting for the response.
                            setCommentZan(comments.get(position).getCid(), !collected);
                            if (!collected) {
                                // Count text that does not parse falls back to 0 before 1 is
                                // added.
                                tvCollect.setText(ConvertUtil.toInt(tvCollect.getText().toString(), 0) + 1 + "");
                                tvCollect.setTextColor(getResources().getColor(R.color.app_theme_green));
                                collectLayout.setTag(R.id.tag_iszan, true);
                                ivCollect.setSelected(true);
                            } else {
                                // Unliking subtracts one but clamps at 0, so a shown count of 0
                                // stays 0.
                                int zanCount = ConvertUtil.toInt(tvCollect.getText().toString(), 0) - 1;
                                if (zanCount < 0) {
                                    zanCount = 0;
                                }
                                tvCollect.setTextColor(getResources().getColor(R.color.comment_color));
                                tvCollect.setText(zanCount + "");
                                collectLayout.setTag(R.id.tag_iszan, false);
                                ivCollect.setSelected(false);
                            }
                        } else {
                            //如果没有登录，点击需要校验登录
                            startActivityForResult(new Intent(ReadDetailsAllCommentActivity.this, LoginActivity.class), 1005);

                        }
                        break;
                    // Same flow for a reply row, except that the count color is left unchanged.
                    case R.id.ll_child_collect:
                        // 子评论点赞
                        if (UserManager.getInstance().isLogin()) {
                            TextView tvCollect = (TextView) itemView.getTag(R.id.tag_secong);
                            ImageView ivCollect = (ImageView) itemView.getTag(R.id.tag_first);
                            LinearLayout collectLayout = (LinearLayout) itemView.getTag(R.id.tag_third);
                            Boolean collected = (Boolean) itemView.getTag(R.id.tag_iszan);

                            LogUtil.e("Boolean" + collected);
                            LogUtil.e("Boolean" + bookId + ";" + comments.get(position).getCid());
                            setCommentZan(comments.get(position).getCid(), !collected);
                            if (!collected) {
                                //未点赞
                                tvCollect.setText(ConvertUtil.toInt(tvCollect.getText().toString(), 0) + 1 + "");
                                collectLayout.setTag(R.id.tag_iszan, true);
                                ivCollect.setSelected(true);
                            } else {
                                int zanCount = ConvertUtil.toInt(tvCollect.getText().toString(), 0) - 1;
                                if (zanCount < 0) {
                                    zanCount = 0;
                                }
                                tvCollect.setText(zanCount + "");
                                collectLayout.setTag(R.id.tag_iszan, false);
                                ivCollect.setSelected(false);
                            }
                        } else {
                            //如果没有登录，点击需要校验登录
                            startActivityForResult(new Intent(ReadDetailsAllCommentActivity.this, LoginActivity.class), 1005);
                        }
                        break;
                }

            }


            @Override
            public void loadMoreData() {
                // Page is advanced before the request, so it always names the page being fetched;
                // a failed load steps it back.
                pageIndex++;
                loadComments(false);
            }
        });
        tvCommentContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the submit target to a new top-level comment and restores this book's
                // draft, which lasts across instances because topDrafts is static.
                if (UserManager.getInstance().isLogin()) {
                    commitType = 1;
                    //顶部评论
                    if (topCommentDialog == null) {
                        topCommentDialog = new DetailsCommentDialog(ReadDetailsAllCommentActivity.this, 1);
                    }
                    if (topDrafts == null) {
                        topDrafts = new HashMap<>();
                    }
                    llBottomview.setVisibility(View.GONE);
                    topCommentDialog.show();

                    String draft = topDrafts.get(bookId);
                    if (TextUtils.isEmpty(draft)) {
                        draft = "";
                    }
                    topCommentDialog.setEditText(draft);
                    showSoftwareByView(topCommentDialog.getEditView());
                } else {
                    startActivity(new Intent(ReadDetailsAllCommentActivity.this, LoginActivity.class));
                }


            }
        });
        // Sends the bottom bar's text, not the dialog's. The bar is filled from a dialog only when
        // that dialog is dismissed, and commitType picks between a top-level post and a reply.
        btnStoryCommentSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment(commitType, tvCommentContent.getText().toString());
            }
        });
        // Attached once here, so they hold even when no comments are loaded. The dialogs must
        // already exist (initViews creates them), since this dereferences them directly.
        topCommentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The bar was hidden when the dialog opened and is restored here after a 100 ms
                // delay.
                llBottomview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llBottomview.setVisibility(View.VISIBLE);//重新显示底部栏
                    }
                }, 100);
                // Closing the top dialog saves its text under bookId and discards every reply
                // draft held by this instance.
                saveTopDraft(topCommentDialog);
                if (replyDrafts != null) {
                    replyDrafts.clear();
                }
                //收起时才判断是否有内容
                if (topCommentDialog.getEditView().getText().toString().equals("")) {
                    tvCommentContent.setText("");
                    tvCommentContent.setHintTextColor(getResources().getColor(R.color.text_hint));
                    tvCommentContent.setHint("说点什么... ...");
                } else {
                    tvCommentContent.setText(topCommentDialog.getEditView().getText().toString());
                }
            }
        });
        replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                llBottomview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llBottomview.setVisibility(View.VISIBLE);//重新显示底部栏
                    }
                }, 100);
                // Saves the reply draft under this book and the clicked row, then drops this
                // book's top-level draft.
                saveReplyDraft(replyDialog);

                if (topDrafts != null) {
                    topDrafts.remove(bookId);
                }
                // Unlike the top dialog's check, this one trims, so reply text of only whitespace
                // resets the bar to the hint.
                if (replyDialog.getEditView().getText().toString().trim().equals("")) {
                    tvCommentContent.setText("");
                    tvCommentContent.setHintTextColor(getResources().getColor(R.color.text_hint));
                    tvCommentContent.setHint("说点什么... ...");

                } else {
                    tvCommentContent.setText(replyDialog.getEditView().getText().toString());
                }
            }
        });

    }

    /**
     * Row index in comments of the last clicked row; replyToChild uses it both to find the comment
     * being answered and to work out where the reply row goes.
     */
    int selectedPosition = 0;//在点击，回复子评论的时候有用
    private int commitType = 1;//1表示顶部评论， 2表示回复主评论或者其他人的子评论

    /**
     * Whitespace-only text is rejected. type 1 sends a new comment, 2 a reply to selectedPosition.
     */
    public void submitComment(int type, String text) {
        // Only trimmed emptiness is checked; the untrimmed text is what gets sent.
        if (text.trim().equals("")) {
            ToastUtil.makeText(mContext, "评论不能为空");
        } else {
            // Any type other than 1 or 2 sends nothing.
            if (type == 1) {
                commitComment(text);
            } else if (type == 2) {
                commitCommentChild(text);
            }
        }
    }

    /**
     * 点击评论的回复
     */
    private void replyToChild(int position, String content) {
        // URL-encodes into the shared encodedContent field; if encoding throws, the value from the
        // previous post stays there.
        try {
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StoryCommentData clickedComment = comments.get(position);//当前点击的comment
        int type = clickedComment.getType();//当前点击的position 的type
        // For a top-level row, the reply goes after its visible replies. For example, a top-level
        // row at index 4 with 2 replies shown (childCountMap says 2) gives childPosition 7.
        if (type == 0) {//类型为0，则直接执行回复操作
            int childShowSum = getMainIdChildShowSum(clickedComment.getCid());
            int childPosition = position + childShowSum + 1;//子评论回复添加位置

            int ziPageIndex = 0;
            // The row just above the insert point is the last shown reply, and its page index is
            // inherited. When no reply is shown, that row is the top-level comment itself and page
            // 0 is used.
            if (comments.get(childPosition - 1).getType() == 1) {
                ziPageIndex = comments.get(childPosition - 1).getZiPageIndex();
            } else {
                ziPageIndex = 0;
            }
            onCommitChild(encodedContent, clickedComment.getCid(), clickedComment.getCid(), childPosition, "", childShowSum, ziPageIndex);//回复主评论
        } else {
            // For a reply row, position minus its ziPos is its top-level row. For example, a reply
            // at index 6 with ziPos 2 sits under row 4, and with 2 replies shown the new one goes
            // to index 7.
            int childShowSum = getMainIdChildShowSum(clickedComment.getMainid());
            int childPosition = position - clickedComment.getZiPos() + childShowSum + 1;//子评论回复添加位置
            int ziPageIndex = comments.get(childPosition - 1).getZiPageIndex();
            // Here cid is the clicked reply but mainid is its top-level comment, and the
            // replied-to name is passed on for display.
            onCommitChild(encodedContent, clickedComment.getCid(), clickedComment.getMainid(), childPosition, clickedComment.getUname(), childShowSum, ziPageIndex);//回复子评论
        }
    }

    /**
     * Last URL-encoded text; both post paths share it, and it is also stored as the content of the
     * locally inserted row.
     */
    private String encodedContent;

    /**
     * 添加子评论，
     */
    public void onCommitChild(final String encodedContent, final String cid, final String mainid, final int position, final String replyName,
                              final int ziPos, final int ziPageIndex) {
        // Posts a reply with bid, content, cid and mainid. ziPos here is the number of replies
        // currently shown under mainid, so the new row gets ziPos + 1. On a response without error
        // and with a new cid, the row is inserted at position without reloading; any other
        // response is ignored, and errors are only printed.
        Map<String, String> bookInfo = new HashMap<>();
        bookInfo.put("bid", bookId);
        bookInfo.put("content", encodedContent);
        bookInfo.put("cid", cid);
        bookInfo.put("mainid", mainid);
        addDisposable(RemoteRepository.getInstance()
                .commitStoryComments(bookInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommitCommentPackage>() {
                    @Override
                    public void accept(CommitCommentPackage commitCommentPackage) throws Exception {
                        if (commitCommentPackage.noError() && commitCommentPackage.getContent() != null && !TextUtils.isEmpty(commitCommentPackage.getContent().getCid())) {
                            ToastUtil.makeText(mContext, "回复成功");
                            // Clears every reply draft after a successful reply, not just the one
                            // for this row.
                            replyDrafts.clear();
                            tvCommentContent.setText("");
                            tvCommentContent.setHintTextColor(getResources().getColor(R.color.text_hint));
                            tvCommentContent.setHint("说点什么... ...");
                            CommitCommentPackage.ContentBean bean = commitCommentPackage.getContent();
                            StoryCommentData commentData = new StoryCommentData();
                            commentData.setCid(bean.getCid());
                            commentData.setUname(UserManager.getInstance().getUserInfo().getNicker());
                            // Content is stored URL-encoded, exactly as sent.
                            commentData.setContent(encodedContent);
                            commentData.setMainid(mainid);
                            commentData.setUid(UserManager.getInstance().getUserInfo().getUid());
                            commentData.setAvatar(UserManager.getInstance().getUserInfo().getHeaderimg());
                            commentData.setAddtime(DateUtil.getNewsDetailsDate(System.currentTimeMillis() + ""));
                            commentData.setZiPos(ziPos + 1);
                            // Records one more shown reply under mainid, so a later reply to the
                            // same thread lands below this one.
                            childCountMap.put(mainid, ziPos + 1);
                            commentData.setType(1);
                            commentData.setReplyName(replyName);
                            commentData.setFromUserComment(true);
                            commentData.setZiPageIndex(ziPageIndex);
                            //沿用前一条同主评论下子评论的查看更多状态
                            StoryCommentData previousComment = comments.get(position - 1);
                            if (previousComment.getMainid().equals(commentData.getMainid())) {
                                commentData.setSeeMore(previousComment.getSeeMore());
                                commentData.setOverplus(previousComment.getOverplus() + 1);
                                //重新计算查看更多
                                if (previousComment.isFromUserComment()) {
                                    commentData.setYuanLaiOverplus(previousComment.getYuanLaiOverplus());
                                } else {
                                    commentData.setYuanLaiOverplus(previousComment.getOverplus());
                                }

                                previousComment.setSeeMore(0);
                            }
                            // The row above is refreshed because its see-more state may have
                            // changed.
                            comments.add(position, commentData);
                            commentAdapter.notifyItemChanged(position - 1);
                            commentAdapter.notifyItemRangeInserted(position, 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));

    }

    /**
     * 获取mainId下显示的子评论数量
     */
    public int getMainIdChildShowSum(String mainId) {
        // Unboxing a missing entry throws a NullPointerException, which is caught here, so a
        // mainId never seen yields 0.
        int showSum;

        try {
            showSum = childCountMap.get(mainId).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            showSum = 0;
        }
        return showSum;
    }

    /**
     * Scratch lists reused by toggleChildComments; each is cleared before use and holds the rows
     * added, removed or already shown in a single operation.
     */
    List<StoryCommentData> loadedChildren = new ArrayList<>();
    List<StoryCommentData> collapsedChildren = new ArrayList<>();
    List<StoryCommentData> existingChildren = new ArrayList<>();

    /**
     * Handles the see-more control on a reply row. seeMore 3 marks the last reply of a fully
     * expanded thread and collapses it; any other value fetches the next page of replies for the
     * thread and inserts them after the clicked row.
     */
    private void toggleChildComments(final int position) {
        final StoryCommentData clickedComment = comments.get(position);
        if (clickedComment.getSeeMore() == 3) {
            int ziPos = clickedComment.getZiPos();
            collapsedChildren.clear();
            // Collapses back to the first reply, which sits at position - (ziPos - 1), so rows
            // from the second reply through the clicked one are removed. For example, with the
            // first reply at 5 and a clicked reply at 8 with ziPos 4, rows 6 to 8 are removed.
            for (int i = position - (ziPos - 2); i < position + 1; i++) {
                collapsedChildren.add(comments.get(i));
            }
            // The first reply takes back the clicked row's overplus, which loading copied to every
            // fetched reply, and gets seeMore 1 so it offers to expand again.
            comments.get(position - (ziPos - 1)).setOverplus(comments.get(position).getOverplus());
            comments.removeAll(collapsedChildren);
            comments.get(position - (ziPos - 1)).setSeeMore(1);
            commentAdapter.notifyItemChanged(position - (ziPos - 1));
            commentAdapter.notifyItemRangeRemoved(position - (ziPos - 1) + 1, collapsedChildren.size());
            // Only the first reply stays visible.
            childCountMap.put(clickedComment.getMainid(), 1);


        } else {
            // overplus is the number of replies beyond the first, so the thread's last reply has
            // ziPos overplus + 1.
            final int overplus = clickedComment.getOverplus();//剩余数量
            final int nextPageIndex = clickedComment.getZiPageIndex() + 1;
            final int startZiPos = clickedComment.getZiPos();
            addDisposable(RemoteRepository.getInstance()
                    .commentChildList(bookId, nextPageIndex + "", clickedComment.getMainid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<StoryCommentChildPackage>() {
                        @Override
                        public void accept(StoryCommentChildPackage childPackage) throws Exception {
                            if (childPackage.noError() && childPackage.getContent() != null && childPackage.getContent().size() > 0) {
                                loadedChildren.clear();
                                List<StoryCommentData> childs = childPackage.getContent();
                                // Deduplication runs only when the clicked row is a locally posted
                                // reply or the first reply. In that case, fetched replies whose
                                // cid matches any row from the first reply through the clicked one
                                // are dropped.
                                if (clickedComment.isFromUserComment() || startZiPos == 1) {//移除已经显示的子评论，避免重复
                                    int ziPos = clickedComment.getZiPos();//该主评论下，查看更多的位置
                                    existingChildren.clear();
                                    for (int i = position - (ziPos - 1); i < position + 1; i++) {
                                        existingChildren.add(comments.get(i));
                                    }
                                    for (int i = 0; i < childs.size(); i++) {
                                        for (int j = 0; j < existingChildren.size(); j++) {
                                            if (childs.get(i).getCid().equals(existingChildren.get(j).getCid())) {
                                                // Removing shifts later items down, so i is stepped
                                                // back to re-check the new item at index i.
                                                childs.remove(i);
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Each kept reply continues the numbering after the clicked row.
                                // For example, with overplus 5 and clicked ziPos 1, three fetched
                                // replies get ziPos 2, 3 and 4, and the last gets seeMore 2.
                                // Clicking that row later with three more fetched gives ziPos 5
                                // and 6; since 6 equals overplus + 1, that reply gets seeMore 3
                                // and the loop stops, dropping the third.
                                for (int i = 0; i < childs.size(); i++) {
                                    StoryCommentData child = childs.get(i);
                                    child.setZiPos(startZiPos + i + 1);
                                    child.setZiPageIndex(nextPageIndex);
                                    child.setType(1);
                                    child.setOverplus(overplus);
                                    if (child.getZiPos() == overplus + 1) {
                                        child.setSeeMore(3);
                                        // The thread's shown count always follows the last added
                                        // reply.
                                        childCountMap.put(child.getMainid(), startZiPos + i + 1);
                                        loadedChildren.add(child);
                                        break;
                                    } else {
                                        if (i == childs.size() - 1) {
                                            child.setSeeMore(2);
                                        } else {
                                            child.setSeeMore(0);
                                        }
                                    }
                                    childCountMap.put(child.getMainid(), startZiPos + i + 1);
                                    loadedChildren.add(child);
                                }
                                comments.addAll(position + 1, loadedChildren);
                                // The clicked row loses its control, which now belongs to the last
                                // inserted row.
                                comments.get(position).setSeeMore(0);
                                commentAdapter.notifyItemChanged(position);
                                commentAdapter.notifyItemRangeInserted(position + 1, loadedChildren.size());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * Page of top-level comments last requested, starting at 1.
     */
    int pageIndex = 1;
    /**
     * Rows built from one response before they are merged into comments.
     */
    List<StoryCommentData> pageComments = new ArrayList<>();

    /**
     * Maps a top-level comment id to how many of its replies are shown right now; unknown ids read
     * as 0 through getMainIdChildShowSum.
     */
    HashMap<String, Integer> childCountMap = new HashMap<>();

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Loading starts only with a book id and a positive count from the caller; otherwise only
        // a toast shows.
        if (!TextUtils.isEmpty(bookId) && commentCount > 0) {
            loadComments(true);
        } else {
            ToastUtil.makeText(mContext, "没有评论");
        }

    }

    /**
     * Requests page pageIndex and flattens it: each top-level comment becomes a type 0 row,
     * followed by its first reply (when the response includes one with a cid) as a type 1 row with
     * ziPos 1. A refresh replaces the list, otherwise the page is appended; a page with no data
     * changes nothing.
     */
    private void loadComments(final boolean isRefresh) {
        addDisposable(RemoteRepository.getInstance()
                .commentList(bookId, pageIndex + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StoryCommentListPackage>() {
                    @Override
                    public void accept(StoryCommentListPackage listPackage) throws Exception {
                        if (listPackage != null) {
                            if (listPackage.getContent().getData() != null && listPackage.getContent().getData().size() > 0) {
                                pageComments.clear();
                                List<StoryCommentData> commentData = listPackage.getContent().getData();
                                for (int i = 0; i < commentData.size(); i++) {
                                    StoryCommentData data = commentData.get(i);
                                    data.setType(0);
                                    pageComments.add(data);
                                    if (data.getSonData() != null && !TextUtils.isEmpty(data.getSonData().getCid())) {
                                        StoryCommentData childData = data.getSonData();
                                        childData.setType(1);
                                        childData.setZiPos(1);
                                        // A positive overplus means more replies exist, so the
                                        // first reply starts with seeMore 1, the same state a
                                        // collapse returns to.
                                        if (childData.getOverplus() > 0) {
                                            childData.setSeeMore(1);
                                        } else {
                                            childData.setSeeMore(0);
                                        }
                                        // Each loaded thread starts with one reply shown.
                                        childCountMap.put(childData.getMainid(), 1);
                                        pageComments.add(childData);
                                    }
                                }
                                if (isRefresh) {
                                    comments.clear();
                                    comments.addAll(pageComments);
                                    commentAdapter.notifyDataSetChanged();
                                } else {
                                    comments.addAll(pageComments);
                                    // Appended rows start at the old list size; for example, 20
                                    // rows plus a 10-row page notifies inserts at positions 20 to
                                    // 29.
                                    commentAdapter.notifyItemRangeInserted(comments.size() - pageComments.size(), pageComments.size());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Only a failed load-more steps back, undoing loadMoreData's increment;
                        // the first load never advanced the page.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before finishing, so the caller receives it whether the user leaves by
        // back, by the close icon or by doBack.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void doBack(View view) {
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds views after the base class's creation, then stretches the window to fill the
        // screen in both directions.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

    }

    /**
     * Hides the keyboard from whatever view has focus; nothing happens when no view is focused or
     * the focused view has no window token.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Static, so top-level drafts keyed by bookId outlive this activity and are shared by every
     * instance for the life of the process.
     */
    private static Map<String, String> topDrafts;
    /**
     * Per-instance reply drafts keyed by bookId plus row index; cleared when the top dialog closes
     * or a reply posts.
     */
    private Map<String, String> replyDrafts;
    /**
     * Gates both save methods; it starts true and nothing in this class changes it.
     */
    private boolean saveDrafts = true;

    /**
     * Stores the dialog text even when it is empty, so closing an empty dialog overwrites an older
     * draft.
     */
    private void saveTopDraft(DetailsCommentDialog commentDialog) {
        if (topDrafts == null) {
            topDrafts = new HashMap<>();
        }
        if (saveDrafts) {
            topDrafts.put(bookId, commentDialog.getEditView().getText().toString());
        }
    }

    private void saveReplyDraft(DetailsCommentDialog replyDialog) {
        if (replyDrafts == null) {
            replyDrafts = new HashMap<>();
        }
        if (saveDrafts) {
            // The key is bookId followed by selectedPosition, matching the lookup in onItemClick.
            replyDrafts.put(bookId + selectedPosition, replyDialog.getEditView().getText().toString());
        }
    }

    /**
     * 当view被点击的时候可调用显示软件盘
     */
    public static void showSoftwareByView(final View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        // new Handler() binds to the calling thread's looper, so this has to be called on a thread
        // that has one, such as the main thread. The 10 ms delay makes the keyboard request run
        // after the dialog's show call has returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //延迟显示软键盘
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The keyboard is requested only if the input method manager reports itself
                // active.
                if (imm != null && imm.isActive()) {
                    imm.showSoftInput(view, 0);
                }
            }
        }, 10);
    }


    /**
     * 点击评论的提交按钮
     */
    public void commitComment(String content) {
        // Encodes into encodedContent the same way replyToChild does; the empty cid and mainid
        // mark a top-level comment.
        try {
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> bookInfo = new HashMap<>();
        bookInfo.put("bid", bookId);
        bookInfo.put("content", encodedContent);
        bookInfo.put("cid", "");
        bookInfo.put("mainid", "");
        addDisposable(RemoteRepository.getInstance()
                .commitStoryComments(bookInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommitCommentPackage>() {
                    @Override
                    public void accept(CommitCommentPackage commitCommentPackage) throws Exception {
                        // A response with an error, no content or no new cid counts as a failure.
                        if (!commitCommentPackage.noError() || commitCommentPackage.getContent() == null || TextUtils.isEmpty(commitCommentPackage.getContent().getCid())) {
                            ToastUtil.makeText(mContext, "评论失败");
                            return;
                        }
                        ToastUtil.makeText(mContext, "评论成功");
                        // A local post bumps the count and hides the empty view, since the list
                        // now has a row.
                        commentCount++;
                        hideEmptyView();
                        if (topDrafts != null) {
                            topDrafts.remove(bookId);
                        }
                        tvCommentContent.setText("");
                        tvCommentContent.setHintTextColor(getResources().getColor(R.color.text_hint));
                        tvCommentContent.setHint("说点什么... ...");
                        CommitCommentPackage.ContentBean bean = commitCommentPackage.getContent();
                        StoryCommentData commentData = new StoryCommentData();
                        commentData.setCid(bean.getCid());

                        commentData.setUid(UserManager.getInstance().getUserInfo().getUid());
                        commentData.setAvatar(UserManager.getInstance().getUserInfo().getHeaderimg());
                        commentData.setUname(UserManager.getInstance().getUserInfo().getNicker());
                        commentData.setType(0);
                        // Locally posted top-level rows use mainid "0".
                        commentData.setMainid("0");

                        commentData.setAddtime(DateUtil.getNewsDetailsDate(System.currentTimeMillis() + ""));
                        commentData.setContent(encodedContent);
                        // Inserted at index 0 and scrolled to without reloading; every row already
                        // on screen shifts down by one.
                        comments.add(0, commentData);//添加到第一条
                        commentAdapter.notifyItemRangeInserted(0, 1);
                        rvStoryComment.scrollToPosition(0);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtil.makeText(mContext, "评论失败");
                    }
                }));
    }

    /**
     * Reply path for commitType 2: answers the row at selectedPosition.
     */
    public void commitCommentChild(String content) {//区分子评论添加
        replyToChild(selectedPosition, content);
        LogUtil.e("TAG=onItemClick=postion=" + selectedPosition);
        LogUtil.e("TAG=onItemClick=postion=" + content);
    }

    /**
     * true adds a like and false removes it, both sending bid and cid. The response body is
     * ignored and errors are only printed; the shown count was already changed by the caller.
     */
    private void setCommentZan(String cid, boolean zan) {
        if (zan) {
            Map<String, String> bookInfo = new HashMap<>();
            bookInfo.put("bid", bookId);
            bookInfo.put("cid", cid);
            addDisposable(RemoteRepository.getInstance()
                    .addCommentZan(bookInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(@NonNull BaseBean baseBean) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        } else {

            Map<String, String> bookInfo = new HashMap<>();
            bookInfo.put("bid", bookId);
            bookInfo.put("cid", cid);
            addDisposable(RemoteRepository.getInstance()
                    .delCommentZan(bookInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(@NonNull BaseBean baseBean) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * Called only after a successful top-level post.
     */
    void hideEmptyView() {
        llNoComment.setVisibility(View.GONE);
    }
}
