/*
 * Shows one message and the actions allowed on it. onCreate starts GetMsgConfigTask, which loads a
 * per-type display config (rankMap). Only then does init read the intent extras, build the header,
 * attachment and read-record rows, and start a chain of tasks: MessageDetailTask, then
 * MessageViewGetModuleItemTask, then MsgViewListTask. Message HTML is parsed off the main thread
 * by MsgContentImgThread, which downloads inline images and posts the text to MyHandler; the first
 * table is shown in a WebView. Bottom-menu actions run AsyncTasks through a lazily built
 * MessageManager, and doBack hands result flags to the calling screen. Module type and name are
 * shared through static fields of MessageShowList.
 */
package com.oa8000.android.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oa8000.android.App;
import com.oa8000.android.common.activity.AttachmentDetailAct;
import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.common.activity.DetailAct;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.view.AttachListView;
import com.oa8000.android.common.view.BounceListView;
import com.oa8000.android.common.view.BounceScrollView;
import com.oa8000.android.common.view.DetailListView;
import com.oa8000.android.doc.activity.DocRotateAndStore;
import com.oa8000.android.message.adapter.ReadRecordListAdapter;
import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.android.message.model.MessageItemModel;
import com.oa8000.android.message.model.MsgInfoModel;
import com.oa8000.android.message.model.MsgReadRecordModel;
import com.oa8000.android.message.view.ReadRecordView;
import com.oa8000.android.model.BottomModel;
import com.oa8000.android.util.BottomMenu;
import com.oa8000.android.util.PromptOkCancel;
import com.oa8000.android.util.SingleClickSync;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * @ClassName: MessageDetailActivity
 * @Description:消息查看页面
 */
public class MessageDetailActivity extends DetailAct implements View.OnClickListener {
    /**
     * Gap view under the content, made visible in initBottomData when the bottom menu has at least
     * one entry and hidden when the menu is not shown at all.
     */
    private View marginBottomView; //底部菜单与邮件底部间距视图
    /**
     * Values of the "fromWhere" extra; any other caller gets FROM_MSG_SHOW_LIST by default.
     */
    public static final int FROM_MSG_SHOW_LIST = 0; //从消息中心消息列表进入消息查看
    /**
     * Push entry changes toolbar-back handling in onClick and lets MessageViewGetModuleItemTask
     * overwrite the static module fields and functionId.
     */
    public static final int FROM_PUSH_MESSAGE = 1; //从push消息进入消息查看
    public static final int FROM_UNDO_LIST = 2; //从消息中心待办列表过来看消息
    private static String MSG_MODULE_NAME;
    /**
     * Built in initBottomData; changeShowMenu addresses entries by position, with attention at 0
     * and star at 1 (the star entry exists only for received messages). Stays null when the menu
     * is hidden for system or document messages.
     */
    public BottomMenu bottomMenu;
    /**
     * Order of insertion in initBottomData fixes the positions later passed to changeShowMenu.
     */
    private List<BottomModel> bottomList = new ArrayList<BottomModel>();

    private MessageManager messageManager;
    private String msgId;
    private MsgInfoModel msgInfoModel;
    private BounceListView messageDetailListView;
    private LinearLayout detailInfoLayout, attachlayout, readRecordLayoutTitleBar, readRecordListLayout,
            readRecordLocationTop, readRecordLocationMid;
    private RelativeLayout relativeLayout, attachTitleLayout, readRecordTitleBar;

    private TextView receiverTextView, ccTextView, attachNumTextView, detailShowOrHide, titleTextView, senderTextView,
            timeTextView, messageContentTextView, msgContentFooterTextView, coverTextView;
    private WebView msgContentWebView;
    private BounceScrollView messageContentScrollView;
    private boolean detailInfoShowFlag, attachShowFlag, isConcernFlg, isStarFlg, revertFlag, replyFlag, isTraceFlg,
            isTranspondListFlg;
    private ListView attachListView;
    private ImageView showOrHideImage;
    private int fromWhere;
    private String functionId;
    private ReadRecordView readRecordList;
    private MsgInfoModel listMsgInfoModel;
    private List<LinearLayout> detailLayout = new ArrayList<LinearLayout>();
    private List<AttachFileModel> attachFileList = new ArrayList<AttachFileModel>();
    private List<MsgReadRecordModel> messageViewList = new ArrayList<MsgReadRecordModel>();
    private DetailListView detailListView;
    /**
     * Request code used by reply, reply-all and the OPERATION_FW screen; onActivityResult reads
     * only results carrying this code.
     */
    private int saveForResult = 1; //跳转消息编辑页面的请求码
    private boolean showTitleFlg, contentDrawableFlg, isCollectFlg, isDeleteFlg, isTransferFlg, isFromDocFlg,
            isStopScrollFlg;
    /**
     * Display config from getMsgConfig; the keys "needTitleFlg", "ccMarkFlg" and "pictureMarkFlg"
     * are compared with "1". It must be set before init runs, because the header builder and
     * MessageDetailTask read it.
     */
    private HashMap<String, String> rankMap;
    /**
     * Tracks whether the "more" entry has moved the menu from translationY bottomHeight / 2 up to
     * 0.
     */
    private boolean isMoreFlg = false; //菜单中"更多"是否展开
    private LinearLayout themeImgLayout;
    private ImageView themeImgView;
    /**
     * Decoded theme image; HeadGetter downloads only while this is null, and MessageDetailTask
     * clears it before each parse so a new image is fetched.
     */
    private Bitmap headBitmap = null;
    /**
     * Filled by HeadGetter during the background parse, then placed in themeImgView by setMsgData
     * on the main thread.
     */
    private Drawable themeDrawable;
    private HeadGetter headGetter;
    private CharSequence headText;
    private String DELETE_FLAG = "delete"; //删除后的返回Flg
    private String REFRESH_FLAG = "refresh"; //刷新后的返回Flg
    /**
     * Defaults to 1 when the extra is absent; it selects which menu entries appear, the delete
     * mode and the value sent when archiving.
     */
    private int receiveFlg; //receiveFlg=0是发件，receiverFlg=1是收件
    /**
     * Image URLs in the order the inline image getter accepted them; MsgTagHandler pairs the nth
     * closing img tag with the nth entry.
     */
    private List<String> urlList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById, and coverTextView is looked up before
        // the inherited loading view is set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);

        coverTextView = (TextView) findViewById(R.id.trans_bg);
        super.initLoadingView();

        // Model handed over by the message list through a static field; it can be null, for
        // example on push entry, in which case GetMsgConfigTask falls back to type "2".
        listMsgInfoModel = MessageShowList.passToDetailModel;

        // init is deferred to this task's onPostExecute because building the header needs rankMap;
        // if the config comes back null, init never runs.
        GetMsgConfigTask getMsgConfigTask = new GetMsgConfigTask();
        getMsgConfigTask.execute();
    }

    /**
     * @Description: 初始化控件以及数据
     */
    private void init() {
        // All extras are read here rather than in onCreate, so they are only used once the config
        // has arrived.
        msgId = getIntent().getStringExtra("msgId");
        isTraceFlg = getIntent().getBooleanExtra("isMessageTrace", false);
        functionId = getIntent().getStringExtra("functionId");
        fromWhere = getIntent().getIntExtra("fromWhere", FROM_MSG_SHOW_LIST);
        isFromDocFlg = getIntent().getBooleanExtra("isFromDocFlg", false);
        receiveFlg = getIntent().getIntExtra("receiveFlg", 1);//0是发件，1是收件
        isDeleteFlg = getIntent().getBooleanExtra("isDeleteFlg", false);
        isCollectFlg = getIntent().getBooleanExtra("isCollectFlg", false);
        isTransferFlg = getIntent().getBooleanExtra("isTransferFlg", false);

        // These navigation fields are inherited; the pull-down arrow is hidden and the left part
        // becomes a back button handled in onClick.
        navigationRelativeLayout = (RelativeLayout) findViewById(R.id.navigation);

        moduleNameTextView = (TextView) findViewById(R.id.module_name);

        pullDownImageView = (ImageView) findViewById(R.id.pull_down);
        pullDownImageView.setVisibility(View.GONE);

        leftPartImageView = (ImageView) findViewById(R.id.left_part_img);
        leftPartImageView.setVisibility(View.VISIBLE);
        leftPartImageView.setImageResource(R.drawable.left_back);

        leftPartLinearLayout = (LinearLayout) findViewById(R.id.left_part_layout);

        leftPartLinearLayout.setOnClickListener(this);

        relativeLayout = (RelativeLayout) findViewById(R.id.message_detail_layout);
        messageDetailListView = (BounceListView) findViewById(R.id.message_detail_listview);

        // 初始化顶部
        initMessageDetailTopPart();

        // On this list only ACTION_UP matters: it starts the polling in ScrollViewOntouchLisitener
        // that decides when scrolling has stopped.
        messageDetailListView.setOnTouchListener(new ScrollViewOntouchLisitener());
        messageDetailListView.setOnScrollListener(new ListViewScrollListener());

        // changeBottomLinearLayout, frameHeight and bottomHeight are inherited; testBottomHeight
        // must run before the y position is read.
        changeBottomLinearLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout_change);
        changeBottomLinearLayout.setVisibility(View.VISIBLE);

        //计算底部菜单的高度
        testBottomHeight();
        // Starts the menu at y = frameHeight; initBottomData later animates translationY to
        // bottomHeight / 2 once entries exist.
        changeBottomLinearLayout.setY(frameHeight);

        //底部菜单与底部间距视图
        marginBottomView = findViewById(R.id.bottom_menu_margin_layout);

        readRecordLocationTop = (LinearLayout) findViewById(R.id.read_record_location_top);

        //无内容提示视图
        listNoContentImg = (LinearLayout) findViewById(R.id.view_no_content);
        //加载消息查看详情数据
        MessageDetailTask messageDetailTask = new MessageDetailTask();
        // Started last, because its onPostExecute fills every view looked up above and in
        // initMessageDetailTopPart.
        messageDetailTask.execute();
    }

    /**
     * @Description: 初始化MessageDetail控件
     */
    private void initMessageDetailTopPart() {
        //MessageDetail头部控件，消息标题、作者、时间等
        LinearLayout messageDetailTopPart = (LinearLayout) View.inflate(this, R.layout.message_detail_top_part, null);

        //消息标题, 点击显示标题完整内容
        LinearLayout titleLayout = (LinearLayout) messageDetailTopPart.findViewById(R.id.message_title_layout);
        titleTextView = (TextView) messageDetailTopPart.findViewById(R.id.message_title);
        titleTextView.setOnClickListener(this);

        // Only the exact value "1" shows the title row; any other value hides it.
        if (rankMap.get("needTitleFlg").equals("1")) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        //发件人
        LinearLayout senderLayout = (LinearLayout) messageDetailTopPart.findViewById(R.id.sender_layout);
        senderLayout.setOnClickListener(this);

        senderTextView = (TextView) messageDetailTopPart.findViewById(R.id.message_sender);

        //时间
        timeTextView = (TextView) messageDetailTopPart.findViewById(R.id.message_time);

        //发件人详细信息布局，设置隐藏或显示
        detailInfoLayout = (LinearLayout) messageDetailTopPart.findViewById(R.id.detail_info_layout);

        //用于展示详细信息布局是否展开的符号
        detailShowOrHide = (TextView) messageDetailTopPart.findViewById(R.id.rotate_sign);

        //收件人
        receiverTextView = (TextView) messageDetailTopPart.findViewById(R.id.message_receiver);

        LinearLayout ccLayout = (LinearLayout) messageDetailTopPart.findViewById(R.id.message_cc_layout);

        //抄送人
        ccTextView = (TextView) messageDetailTopPart.findViewById(R.id.message_cc);

        //抄送Divider
        View ccDivider = messageDetailTopPart.findViewById(R.id.message_cc_divider);

        // When cc is disabled, both the cc row and its divider are hidden; when enabled, the
        // divider keeps its layout default.
        if (rankMap.get("ccMarkFlg").equals("1")) {
            ccLayout.setVisibility(View.VISIBLE);

        } else {
            ccLayout.setVisibility(View.GONE);
            ccDivider.setVisibility(View.GONE);
        }

        //messageContentScrollView控件
        messageContentScrollView = (BounceScrollView) messageDetailTopPart
                .findViewById(R.id.message_content_scroll_view);
        // Each registration creates its own listener instance, so every view keeps a separate
        // lastY and polling handler.
        messageContentScrollView.setOnTouchListener(new ScrollViewOntouchLisitener());

        LinearLayout msgContentLayout = (LinearLayout) messageDetailTopPart.findViewById(R.id.msg_content_layout);
        msgContentLayout.setOnTouchListener(new ScrollViewOntouchLisitener());

        messageContentTextView = (TextView) messageDetailTopPart.findViewById(R.id.message_content);
        msgContentWebView = (WebView) messageDetailTopPart.findViewById(R.id.message_content_webview);
        // Lets the table WebView scroll inside the content scroll view instead of the outer list
        // taking the gesture.
        msgContentWebView.setOnTouchListener(new WebViewOnTouchListener());
        // 消息内容的脚注,显示表格之后的内容
        msgContentFooterTextView = (TextView) messageDetailTopPart.findViewById(R.id.message_content_footer);

        themeImgLayout = (LinearLayout) messageDetailTopPart.findViewById(R.id.img_news_layout);
        themeImgView = (ImageView) messageDetailTopPart.findViewById(R.id.img_news_view);
        themeImgView.setOnClickListener(this);

        // detailLayout holds the list rows in a fixed order: 0 header, 1 attachments, 2
        // read-record title bar, 3 read-record grid. setMsgViewData, showOrHideAttach and
        // hoverReplyTitleBar rely on these positions.
        detailLayout.add(messageDetailTopPart);

        //附件
        LinearLayout attachmentlayout = (LinearLayout) View.inflate(this, R.layout.message_detail_attach_list, null);

        attachlayout = (LinearLayout) attachmentlayout.findViewById(R.id.attach_layout);

        attachTitleLayout = (RelativeLayout) attachmentlayout.findViewById(R.id.attach_title_layout);

        //附件个数
        attachNumTextView = (TextView) attachmentlayout.findViewById(R.id.attach_num);

        //用于展示附件布局是否展开的符号
        showOrHideImage = (ImageView) attachmentlayout.findViewById(R.id.attach_show_or_hide);

        attachListView = (ListView) attachmentlayout.findViewById(R.id.attach_list);

        // The attachment row is always added; setMsgData hides its inner layout when there are no
        // attachments.
        detailLayout.add(attachmentlayout);

        //阅读记录标题栏
        readRecordLayoutTitleBar = (LinearLayout) View.inflate(this, R.layout.read_record_titlebar, null);
        readRecordTitleBar = (RelativeLayout) readRecordLayoutTitleBar.findViewById(R.id.read_record_title_bar);
        readRecordLocationMid = (LinearLayout) readRecordLayoutTitleBar.findViewById(R.id.read_record_location_mid);
        // The title bar is inflated apart from the grid so hoverReplyTitleBar can move
        // readRecordTitleBar between readRecordLocationMid in this row and readRecordLocationTop
        // above the list.
        detailLayout.add(readRecordLayoutTitleBar);

        //阅读记录
        readRecordListLayout = (LinearLayout) View.inflate(this, R.layout.read_record_list, null);
        readRecordList = (ReadRecordView) readRecordListLayout.findViewById(R.id.read_record_gridView);

        detailLayout.add(readRecordListLayout);
    }

    /**
     * Builds the menu from flags that MessageDetailTask sets just before calling this. Example: a
     * sent message (receiveFlg 0) with revertFlag and isDeleteFlg gives attention, revert, delete;
     * star, reply and transfer need receiveFlg 1.
     */
    public void initBottomData() {
        // Attention is always added first, so it always sits at position 0; only its label depends
        // on isConcernFlg.
        if (!isConcernFlg) {
            BottomModel bottomModel = new BottomModel(R.drawable.attention_bottom, getResources().getString(
                    R.string.commonConcern), "attention");
            bottomList.add(bottomModel);
        } else {
            BottomModel bottomModel = new BottomModel(R.drawable.attention_bottom, getResources().getString(
                    R.string.commonCancelConcern), "attention");
            bottomList.add(bottomModel);
        }
        if (receiveFlg == 1) { //receiveFlg == 1,是收件
            // Star is added only for received messages and always directly after attention, which
            // is position 1, the index used by the star tasks.
            if (!isStarFlg) {
                BottomModel bottomModel = new BottomModel(R.drawable.star_sign, getResources().getString(
                        R.string.msgStar), "save_star");
                bottomList.add(bottomModel);
            } else {
                BottomModel bottomModel = new BottomModel(R.drawable.star_sign, getResources().getString(
                        R.string.msgCancelStar), "save_star");
                bottomList.add(bottomModel);
            }
        }
        // Reply and reply-all come as a pair, only for received messages whose model allows
        // replies.
        if (receiveFlg == 1 && replyFlag) {
            BottomModel bottomModel = new BottomModel(R.drawable.reply_bottom, getResources().getString(
                    R.string.msgReplay), "msgReplay");
            bottomList.add(bottomModel);

            BottomModel replyAllModel = new BottomModel(R.drawable.replyall_bottom, getResources().getString(
                    R.string.msgReplayAll), "msgReplayAll");
            bottomList.add(replyAllModel);
        }
        if (revertFlag) {

            BottomModel bottomModel = new BottomModel(R.drawable.revert_bottom, getResources().getString(
                    R.string.msgRevert), "msgRevert");
            bottomList.add(bottomModel);
        }
        if (isCollectFlg) {
            BottomModel bottomModel = new BottomModel(R.drawable.collect_bottom, getResources().getString(
                    R.string.msgCollect), "collection");
            bottomList.add(bottomModel);
        }
        if (receiveFlg == 1 && isTransferFlg) {
            BottomModel bottomModel = new BottomModel(R.drawable.export_contact_bottom, getResources().getString(
                    R.string.traceTransfer), "traceTransfer");
            bottomList.add(bottomModel);
        }
        if (isDeleteFlg) {
            BottomModel bottomModel = new BottomModel(R.drawable.delete_bottom, getResources().getString(
                    R.string.commonDelete), "delete");
            bottomList.add(bottomModel);
        }

        // The menu object is created even with an empty list, but it is only raised and the gap
        // view shown when there are entries.
        bottomMenu = new BottomMenu(bottomList, MessageDetailActivity.this);
        bottomMenu.setBottomMenuDetailInterface(new MsgBottomMenuOnClick());
        if (!bottomList.isEmpty()) {
            marginBottomView.setVisibility(View.VISIBLE);
            // Moves the menu to its half-shown resting position; the "more" entry toggles between
            // this offset and 0.
            changeBottomLinearLayout.animate().translationY(bottomHeight / 2);
        }
    }

    /**
     * Writes the static module type and name that the attention, archive and reply calls read
     * later, so it must run before any of those actions.
     */
    private void setPageTitle() {
        MessageShowList.MSG_MODULE_TYPE = msgInfoModel.getType();
        MessageShowList.MSG_MODULE_NAME = msgInfoModel.getModuleName();

        // Title priority: trace view first, then "view" plus the module name, then "view" plus the
        // short message word.
        if (isTraceFlg) {
            moduleNameTextView.setText(R.string.msgViewTrace);
        } else if (MessageShowList.MSG_MODULE_NAME != null) {
            moduleNameTextView.setText(getResources().getString(R.string.msgView) + MessageShowList.MSG_MODULE_NAME);
        } else {
            moduleNameTextView.setText(getResources().getString(R.string.msgView)
                    + getResources().getString(R.string.msgShort));
        }
    }

    /**
     * @Description: 设置消息的显示数据
     */
    private void setMsgData() {
        //标题
        titleTextView.setText(msgInfoModel.getTitle());
        //发件人
        senderTextView.setText(msgInfoModel.getSender());
        //时间
        timeTextView.setText(msgInfoModel.getTime());
        //收件人
        receiverTextView.setText(msgInfoModel.getReceiver());
        //抄送人
        ccTextView.setText(msgInfoModel.getCc());
        //内容
        messageContentTextView.setClickable(true);
        // The custom movement method keeps link spans such as MsgSpan clickable and hands touches
        // to the content scroll view when the text is long or has images.
        messageContentTextView.setMovementMethod(new MsgLinkMovementMethod());

        // 主题图片
        if (rankMap.get("pictureMarkFlg").equals("1")) {
            if (msgInfoModel.getImgUrl() != null && !msgInfoModel.getImgUrl().equals("")) {
                themeImgLayout.setVisibility(View.VISIBLE);
                themeImgView.setImageDrawable(themeDrawable);
            }
        }

        //附件
        attachFileList = msgInfoModel.getAttachments();

        // A null or empty attachment list hides the whole attachment section, and its title then
        // gets no click listener.
        if (attachFileList != null && !attachFileList.isEmpty()) {
            //未隐藏附件
            attachlayout.setVisibility(View.VISIBLE);
            //附件标题布局的点击监听
            attachTitleLayout.setOnClickListener(this);
            //设置附件个数
            int attachNum = attachFileList.size();
            // Label is commonAttachment + "（" + count + commonNum + "）"; for 3 files that is the
            // attachment word, "（3", the count word and "）".
            attachNumTextView.setText(getResources().getString(R.string.commonAttachment) + "（" + attachNum
                    + getResources().getString(R.string.commonNum) + "）");

            // The AttachListView instance is not kept; its constructor wires the given list and
            // layouts.
            new AttachListView(this, attachFileList, false, true, attachlayout, attachListView, relativeLayout,
                    coverTextView);
        } else {
            attachlayout.setVisibility(View.GONE);
        }

        // Created on the main thread, so its messages are handled there while the parse runs on a
        // worker thread.
        MyHandler myHandler = new MyHandler(this);

        String contentStr = msgInfoModel.getContent();

        // Only content before the first "<table" goes to the text view here (code 3), and
        // MyHandler then renders what follows the first "</table>" as the footer. Example:
        // "A<table>t</table>B" gives "A" in the text view, the table in the WebView and "B" in the
        // footer; content without a table is posted whole under code 257.
        if (contentStr.contains("<table")) {
            String[] contentParts = contentStr.split("<table");

            Thread thread = new MsgContentImgThread(myHandler, contentParts[0], 3);
            thread.start();
        } else {
            Thread thread = new MsgContentImgThread(myHandler, contentStr, 257);
            thread.start();
        }

    }

    /**
     * @Description: 设置消息阅读记录的数据
     */
    private void setMsgViewData() {
        // With no records, the grid row and its title bar are dropped from detailLayout before the
        // list is built.
        if (messageViewList != null && !messageViewList.isEmpty()) {
            readRecordList.setAdapter(new ReadRecordListAdapter(messageViewList, MessageDetailActivity.this));
        } else {
            // Removing index 3 before 2 matters: removing 2 first would shift the grid to index 2,
            // and remove(3) would then throw.
            detailLayout.remove(3);
            detailLayout.remove(2);
        }
        // Runs once per read-record result, after the rows have been chosen.
        initetailListView();
    }

    /**
     * @Description: 初始化详情列表
     */
    private void initetailListView() {
        // The first call creates the list wrapper over detailLayout; later calls only tell it the
        // data changed.
        if (detailListView == null) {
            detailListView = new DetailListView(detailLayout, MessageDetailActivity.this, null, "1", msgId,
                    messageDetailListView);
        } else {
            detailListView.nodifyDataChange(null);
        }
    }

    /**
     * @Description: 执行返回动作
     * @param returnFlag 删除或者刷新后的返回flag(删除是"delete"， 刷新是"refresh")
     */
    private void doBack(String returnFlag) {
        // Every exit path except the push toolbar branch ends here, passing returnFlag,
        // cancelConcernFlg, checkMsgFlg and isTranspondListFlg back through setResult.
        Intent i = new Intent();
        // While the inherited progress layout is visible, REFRESH_FLAG is returned even if the
        // caller passed DELETE_FLAG.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            i.putExtra("returnFlag", REFRESH_FLAG);
        } else {
            i.putExtra("returnFlag", returnFlag);
        }
        // cancelConcernFlg is sent only when the message was loaded and is not followed at the
        // moment of leaving.
        if (msgInfoModel != null && !isConcernFlg) {
            i.putExtra("cancelConcernFlg", true);
        }
        i.putExtra("checkMsgFlg", true);
        i.putExtra("isTranspondListFlg", isTranspondListFlg);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * 重写返回键事件
     */
    @Override
    public void onBackPressed() {
        // Hardware back always returns a refresh result; unlike the toolbar button, it never
        // restarts the list for push entries.
        doBack(REFRESH_FLAG);
    }

    @Override
    public void backToLastActivity() {
        super.backToLastActivity();
        doBack(REFRESH_FLAG);
    }

    @Override
    protected void onDestroy() {
        // Cached attachment files are handed to the base-class cleanup task only when the message
        // had attachments.
        super.onDestroy();
        if(attachFileList != null && !attachFileList.isEmpty()){
            BaseAct.DeleteCatcheFileTask deleteCatcheFileTask = new BaseAct.DeleteCatcheFileTask(attachFileList);
            deleteCatcheFileTask.execute();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.attach_title_layout:
                showOrHideAttach();
                break;
            case R.id.left_part_layout:
                // Push entry returns no result. It starts MessageShowList only when App reports
                // zero activities, passing fromWhere as the string "FROM_PUSH_MESSAGE", and then
                // finishes.
                if (fromWhere == FROM_PUSH_MESSAGE) {
                    if (App.getApp().getActivityCount() == 0) {
                        Intent intent = new Intent(this, MessageShowList.class);
                        intent.putExtra("functionId", functionId);
                        intent.putExtra("fromWhere", "FROM_PUSH_MESSAGE");
                        startActivity(intent);
                        overridePendingTransition(R.anim.return_back_in, R.anim.return_back_out);
                    }
                    finish();
                } else {
                    doBack(REFRESH_FLAG);
                }
                break;
            case R.id.message_title:
                showOrHideDetailTitle();
                break;
            case R.id.sender_layout:
                shoWOrHideDetailInfo();
                break;
            // Opens the full image by URL; the view is clickable only after setMsgData has shown
            // it.
            case R.id.img_news_view:
                Intent intent = new Intent(MessageDetailActivity.this, MessageImageViewActivity.class);
                String imgUrl = msgInfoModel.getImgUrl();
                intent.putExtra("url", imgUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * @Description: 显示或隐藏标题全部内容
     */
    private void showOrHideDetailTitle() {
        // Toggles between a wrapped multi-line title and a single line at a fixed 50dp height.
        if (!showTitleFlg) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleTextView.setLayoutParams(layoutParams);
            titleTextView.setSingleLine(false);
            showTitleFlg = true;
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(MessageDetailActivity.this, 50));
            titleTextView.setLayoutParams(layoutParams);
            titleTextView.setSingleLine(true);
            showTitleFlg = false;
        }
    }

    /**
     * @Description: 显示或隐藏消息的详细信息
     */
    private void shoWOrHideDetailInfo() {
        // The arrow rotates 180 degrees when the sender details open and back to 0 when they
        // close.
        if (!detailInfoShowFlag) {
            detailInfoLayout.setVisibility(View.VISIBLE);
            detailShowOrHide.animate().rotation(180);
            detailInfoShowFlag = true;
        } else {
            detailInfoLayout.setVisibility(View.GONE);
            detailShowOrHide.animate().rotation(0);
            detailInfoShowFlag = false;
        }
    }

    /**
     * @Description: 显示或者隐藏附件列表
     */
    private void showOrHideAttach() {
        // Opening the attachments also scrolls the list to position 1, the attachment row in
        // detailLayout.
        if (!attachShowFlag) {
            attachListView.setVisibility(View.VISIBLE);
            showOrHideImage.animate().rotation(180);
            attachShowFlag = true;
            messageDetailListView.setSelection(1);
        } else {
            attachListView.setVisibility(View.GONE);
            showOrHideImage.animate().rotation(0);
            attachShowFlag = false;
        }
    }

    /**
     * Dispatches bottom-menu marks. A fast double click is ignored, and a null mark does nothing.
     * Attention, archive and star show the loading view before their task starts; their success
     * paths hide it again.
     */
    private class MsgBottomMenuOnClick implements BottomMenu.BottomMenuDetailInterface {
        @Override
        public void bottomMenuDetailOnClick(View v, String mark) {
            if (!SingleClickSync.isFastDoubleClick()) {
                if (mark == null) {
                    return;
                } else if (mark.equals("delete")) {
                    deleteInfo();
                } else if (mark.equals("attention")) {
                    showLoading();
                    if (!isConcernFlg) {
                        setAttention();
                    } else {
                        cancelAttention();
                    }
                } else if (mark.equals("more")) {
                    // "more" flips between the half-shown offset and fully raised.
                    if (isMoreFlg) {
                        changeBottomLinearLayout.animate().translationY(bottomHeight / 2);
                        isMoreFlg = false;
                    } else {
                        changeBottomLinearLayout.animate().translationY(0);
                        isMoreFlg = true;
                    }

                } else if (mark.equals("msgReplay")) {
                    messageReply();
                } else if (mark.equals("msgReplayAll")) {
                    messageReplyAll();
                } else if (mark.equals("msgRevert")) {
                    messageRevert();
                } else if (mark.equals("collection")) {
                    showLoading();
                    setCollection(); // 归档
                } else if (mark.equals("save_star")) {
                    showLoading();
                    if (!isStarFlg) {
                        saveStarMsg();
                    } else {
                        cancelStarMsg();
                    }
                } else if (mark.equals("traceTransfer")) {
                    startTraceTransfer();
                }
            }
        }
    }

    /**
     * @ClassName: DeleteInfoTask
     * @Description: 删除
     */
    private class DeleteInfoTask extends AsyncTask<String, String, String> {
        /**
         * msgId is shadowed here by the value passed to execute, which DialogOnClick takes from
         * the activity's msgId.
         */
        private String msgId;

        @Override
        protected String doInBackground(String... params) {
            msgId = params[0];
            boolean flg;
            // The delete call gets true for sent messages (receiveFlg 0) and false otherwise.
            if (receiveFlg == 0) { //receiveFlg == 0，是发件
                flg = true;
            } else {
                flg = false;
            }
            return getMessageManager().deleteMsgList(msgId, flg);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result counts as failure; the toast shows only while App.info is null.
            // Success toasts and leaves with DELETE_FLAG, after hideLoading so doBack does not
            // turn it into a refresh.
            if (null == result) {
                if (App.info == null) {
                    Toast.makeText(MessageDetailActivity.this,
                            getResources().getString(R.string.commonDeleteFail), Toast.LENGTH_SHORT).show();
                }
            } else {
                hideLoading();
                Toast.makeText(MessageDetailActivity.this,
                        getResources().getString(R.string.commonDeleteSuccess), Toast.LENGTH_SHORT).show();
                doBack(DELETE_FLAG);
            }
        }
    }

    /**
     * @Description: 删除确认提示框
     */
    private void deleteInfo() {
        // Delete runs only after the user confirms in the OK/Cancel prompt.
        new DialogOnClick().show(R.string.commonAlertMsg, R.string.commonSureToDelete);
    }

    /**
     * @ClassName: DialogOnClick
     * @Description: dialog中的确定和取消事件
     */
    class DialogOnClick extends PromptOkCancel {
        public DialogOnClick() {
            super(MessageDetailActivity.this);
        }

        @Override
        protected void onOk() {
            showLoading();
            DeleteInfoTask deleteInfoTask = new DeleteInfoTask();
            deleteInfoTask.execute(msgId);
        }
    }

    /**
     * @Description: 关注消息
     */
    public void setAttention() {
        // attachFlag is "1" when the message has attachments and "0" otherwise; module type and
        // name come from the statics set in setPageTitle.
        String attachFlag = "0";
        if (msgInfoModel.hasAttach()) {
            attachFlag = "1";
        }
        BaseAct.SetAttentionTask setAttentionTask = new BaseAct.SetAttentionTask("getMsgTitle", msgId, "HiDbMsgMsg",
                MessageShowList.MSG_MODULE_TYPE + "", MessageShowList.MSG_MODULE_NAME, attachFlag);
        setAttentionTask.execute(functionId, "msg", "msgCenter");
    }

    /**
     * @Description: 取消关注
     */
    public void cancelAttention() {
        BaseAct.CancelAttentionTask cancelAttentionTask = new BaseAct.CancelAttentionTask(msgId);
        cancelAttentionTask.execute();
    }

    /**
     * Success callback for the attention task: menu entry 0 becomes "cancel concern", and the
     * list's model is updated so the list reflects the change without reloading.
     */
    @Override
    public void setAttentionParent() {
        super.setAttentionParent();
        hideLoading();
        isConcernFlg = true;
        bottomMenu.changeShowMenu(0, getResources().getString(R.string.commonCancelConcern));
        if (listMsgInfoModel != null) {
            listMsgInfoModel.setIsConcernFlg("true");
        }
    }

    /**
     * Mirror of setAttentionParent: entry 0 goes back to "concern" and the list model's flag to
     * "false".
     */
    @Override
    public void cancelAttentionParent() {
        super.cancelAttentionParent();
        hideLoading();
        if (listMsgInfoModel != null) {
            listMsgInfoModel.setIsConcernFlg("false");
        }
        isConcernFlg = false;
        bottomMenu.changeShowMenu(0, getResources().getString(R.string.commonConcern));
    }

    /**
     * @Description: 消息回复
     */
    private void messageReply() {
        // Reply passes msgId, module type and the HTML flag in a bundle; the edit screen's result
        // comes back through onActivityResult with saveForResult.
        Bundle b = new Bundle();
        b.putString("msgId", msgId);
        b.putBoolean("isMessageTrace", false);
        b.putInt("operation", MessageCreateActivity.OPERATION_REPLY);
        b.putInt("ModuleType", MessageShowList.MSG_MODULE_TYPE);
        b.putBoolean("htmlFlag", msgInfoModel.isHtmlFlag());
        Intent intent = new Intent(MessageDetailActivity.this, MessageCreateActivity.class);
        intent.putExtra("bundle", b);
        startActivityForResult(intent, saveForResult);
    }

    /**
     * @Description: 消息回复全部
     */
    private void messageReplyAll() {
        Bundle b = new Bundle();
        b.putString("msgId", msgId);
        b.putBoolean("isMessageTrace", false);
        b.putInt("operation", MessageCreateActivity.OPERATION_REPLY_ALL);
        b.putInt("ModuleType", MessageShowList.MSG_MODULE_TYPE);
        b.putBoolean("htmlFlag", msgInfoModel.isHtmlFlag());
        Intent intent = new Intent(MessageDetailActivity.this, MessageCreateActivity.class);
        intent.putExtra("bundle", b);
        startActivityForResult(intent, saveForResult);
    }

    /**
     * @Description: 消息撤回
     */
    private void messageRevert() {
        Bundle b = new Bundle();
        b.putString("msgId", msgId);
        b.putBoolean("isMessageTrace", false);
        // Same bundle as reply, but with MessageCreateActivity.OPERATION_FW as the operation.
        b.putInt("operation", MessageCreateActivity.OPERATION_FW);
        b.putInt("ModuleType", MessageShowList.MSG_MODULE_TYPE);
        b.putBoolean("htmlFlag", msgInfoModel.isHtmlFlag());
        Intent intent = new Intent(MessageDetailActivity.this, MessageCreateActivity.class);
        intent.putExtra("bundle", b);
        startActivityForResult(intent, saveForResult);
    }

    /**
     * @ClassName: SetCollectionTask
     * @Description: 归档异步
     */
    private class SetCollectionTask extends AsyncTask<String, String, String> {
        /**
         * Archives with the static module type and receiveFlg as text ("0" or "1"); msgId comes in
         * through execute.
         */
        @Override
        protected String doInBackground(String... params) {
            return getMessageManager().archiveMsg(params[0], MessageShowList.MSG_MODULE_TYPE,
                    receiveFlg + "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null == result) {
                if (App.info == null) {
                    Toast.makeText(MessageDetailActivity.this,
                            getResources().getString(R.string.msgCollectFail), Toast.LENGTH_SHORT).show();
                }
            } else {
                hideLoading();
                Toast.makeText(MessageDetailActivity.this,
                        getResources().getString(R.string.msgCollectSuccess), Toast.LENGTH_SHORT).show();
                doBack(DELETE_FLAG); //归档是执行删除操作,所以返回DELETE_FLAG
            }
        }

    }

    /**
     * @Description: 归档
     */
    private void setCollection() {

        new SetCollectionTask().execute(msgId);
    }

    /**
     * @ClassName: SaveStarMsgTask
     * @Description: 星标异步
     */
    private class SaveStarMsgTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // A non-null result means success; onPostExecute then sets isStarFlg and relabels menu
            // entry 1.
            return getMessageManager().saveStarMsg(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null == result) {
                if (App.info == null) {
                    Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.msgStarFail),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                hideLoading();
                if (listMsgInfoModel != null) {
                    listMsgInfoModel.setIsStarFlg("true");
                }

                Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.msgStarSuccess),
                        Toast.LENGTH_SHORT).show();
                isStarFlg = true;

                // Position 1 is the star entry, since star is only offered for received messages
                // and always follows attention.
                bottomMenu.changeShowMenu(1, getResources().getString(R.string.msgCancelStar));
            }
        }

    }

    /**
     * @Description: 星标消息
     */
    public void saveStarMsg() {
        SaveStarMsgTask saveStarMsgTask = new SaveStarMsgTask();
        saveStarMsgTask.execute(msgId);
    }

    /**
     * @ClassName: CancelStarMsgTask
     * @Description: 取消星标异步
     */
    private class CancelStarMsgTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return getMessageManager().cancelStarMsg(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null == result) {
                if (App.info == null) {
                    Toast.makeText(MessageDetailActivity.this,
                            getResources().getString(R.string.msgCancelStarFail),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                hideLoading();
                if (listMsgInfoModel != null) {
                    listMsgInfoModel.setIsStarFlg("false");
                }
                Toast.makeText(MessageDetailActivity.this, getResources().getString(R.string.msgCancelStarSuccess),
                        Toast.LENGTH_SHORT).show();
                // Entry 1 returns to the "star" label and isStarFlg is cleared, so the next click
                // stars again.
                bottomMenu.changeShowMenu(1, getResources().getString(R.string.msgStar));
                isStarFlg = false;
            }
        }
    }

    /**
     * @Description: 取消星标
     */
    public void cancelStarMsg() {
        CancelStarMsgTask cancelStarMsgTask = new CancelStarMsgTask();
        cancelStarMsgTask.execute(msgId);
    }

    /**
     * Transfer is handled by DocRotateAndStore over coverTextView and relativeLayout; the callback
     * set here does nothing afterwards.
     */
    private void startTraceTransfer() {

        DocRotateAndStore docRotateAndStroe = new DocRotateAndStore(coverTextView, this, relativeLayout,
                msgInfoModel.getTitle(), "msg", msgId, true);
        docRotateAndStroe.setAttachmentFlg(true);
        docRotateAndStroe.setAfterRotateAndStore(new AfterRotateAndStoreClass());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for saveForResult is read, and only its "transpondFlg", which
        // doBack passes on.
        if (data != null) {
            if (requestCode == saveForResult && resultCode == RESULT_OK) {
                isTranspondListFlg = data.getBooleanExtra("transpondFlg", false);
            }
        }
    }

    @Override
    protected void getEditContent(Intent data) {
    }

    /**
     * Synchronized lazy creation, because doInBackground of several tasks can call this from
     * worker threads.
     */
    public synchronized MessageManager getMessageManager() {
        if (null == messageManager) {
            messageManager = new MessageManager(MessageDetailActivity.this);
        }
        return messageManager;
    }

    /**
     * @ClassName: MsgViewListTask
     * @Description: 获取消息阅读记录
     */
    private class MsgViewListTask extends AsyncTask<String, String, List<MsgReadRecordModel>> {
        /**
         * Fetches read records for msgId with an empty second argument.
         */
        @Override
        protected List<MsgReadRecordModel> doInBackground(String... params) {
            return getMessageManager().getMsgViewList(msgId, "");
        }

        @Override
        protected void onPostExecute(List<MsgReadRecordModel> msgViewList) {
            super.onPostExecute(msgViewList);
            hideLoading();
            // mLoadingPrg is inherited and may be null, hence the check.
            if (mLoadingPrg != null) {
                mLoadingPrg.setVisibility(View.INVISIBLE);
            }

            // A null result keeps the current list, which starts empty, so setMsgViewData then
            // drops the read-record rows.
            if (null != msgViewList) {
                messageViewList = msgViewList;
            }
            setMsgViewData();
        }
    }

    /**
     * @ClassName: MessageViewGetModuleItemTask
     * @Description: 获取消息所属模块的信息
     */
    class MessageViewGetModuleItemTask extends AsyncTask<String, String, MessageItemModel> {

        /**
         * For push entry the static module name and type come from the message itself, since no
         * list set them; this runs on the worker thread.
         */
        @Override
        protected MessageItemModel doInBackground(String... params) {
            if (fromWhere == FROM_PUSH_MESSAGE) {
                MessageShowList.MSG_MODULE_NAME = msgInfoModel.getModuleName();
                MessageShowList.MSG_MODULE_TYPE = msgInfoModel.getType();
            }
            return getMessageManager().getMsgModuleItem(
                    msgInfoModel.getType());
        }

        @Override
        protected void onPostExecute(MessageItemModel result) {
            super.onPostExecute(result);
            // For push or to-do entry, the read-receipt flags and functionId come from the module
            // item; a null item leaves them as they were.
            if ((fromWhere == FROM_PUSH_MESSAGE || fromWhere == FROM_UNDO_LIST) && result != null) {
                MessageShowList.isReadReceiveFlag = result.isReadReceiveFlag();
                MessageShowList.isReadSendFlag = result.isReadSendFlag();
                functionId = result.getFunctionId();
            }
            // Read records are loaded only after the module item step, whatever its result.
            MsgViewListTask msgViewListTask = new MsgViewListTask();
            msgViewListTask.execute();
        }
    }

    /*获取配置文件ASyncTask*/
    private class GetMsgConfigTask extends AsyncTask<String, String, HashMap<String, String>> {

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            // Defaults to type "2" without a list model; otherwise the list model's type is turned
            // into text.
            String type = "2";
            if(listMsgInfoModel != null){
                type = listMsgInfoModel.getType()+"";
            }
            return getMessageManager().getMsgConfig(type);
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            if (result != null) {
                rankMap = result;
                init();
            }
        }
    }

    /**
     * @ClassName: MessageDetailTask
     * @Description: 加载消息查看详情
     */
    private class MessageDetailTask extends AsyncTask<String, String, MsgInfoModel> {

        @Override
        protected MsgInfoModel doInBackground(String... params) {
            // Loads the full message for msgId from App.BASE_DOMAIN; the result is written to the
            // field here and again in onPostExecute.
            msgInfoModel = getMessageManager().getMsgInfo(msgId, App.BASE_DOMAIN,
                    0, "");
            if (msgInfoModel != null) {
                // Html.fromHtml calls HeadGetter for the single img tag, so the theme image
                // download and scaling happen on this worker thread and fill themeDrawable.
                if (rankMap.get("pictureMarkFlg").equals("1")) {
                    if (msgInfoModel.getImgUrl() != null && !msgInfoModel.getImgUrl().equals("")) {
                        headBitmap = null;
                        headGetter = new HeadGetter();
                        String imgUrl = msgInfoModel.getImgUrl();
                        String imgHtml = "<img src='" + imgUrl + "'>";
                        headText = Html.fromHtml(imgHtml, headGetter, null);
                    }
                }
            }
            return msgInfoModel;
        }

        @Override
        protected void onPostExecute(MsgInfoModel result) {
            super.onPostExecute(result);
            // A null message shows the no-content view; the follow-up tasks are not started, so
            // read records never load.
            if (null == result) {
                hideLoading();
                listNoContentImg.setVisibility(View.VISIBLE);
            } else {
                listNoContentImg.setVisibility(View.GONE);
                msgInfoModel = result;
                msgContentFooterTextView.setVisibility(View.VISIBLE);
                String contentStr = msgInfoModel.getContent();
                // Only the first table is extracted. Example: "A<table b>r</table>C" gives
                // contentParts[1] = " b>r</table>C", tableParts[0] = " b>r", and tableHtml "<table
                // b>r</table>".
                if (contentStr.contains("<table")) {
                    msgContentWebView.setVisibility(View.VISIBLE);

                    String[] contentParts = contentStr.split("<table");
                    String[] tableParts = contentParts[1].split("</table>");

                    String tableHtml = "<table" + tableParts[0] + "</table>";

                    msgContentWebView.loadDataWithBaseURL(null, tableHtml, "text/html", "utf-8", null);
                }

                // setPageTitle runs before any menu action can read the statics; the flags below
                // are set before initBottomData reads them.
                setPageTitle();
                setMsgData();
                // 回复标志
                replyFlag = msgInfoModel.isReplyFlg();
                // 取回标志
                revertFlag = msgInfoModel.isRevertFlg();
                // 星标标志
                if (msgInfoModel.getIsStarFlg().equals("true")) {
                    isStarFlg = true;
                } else {
                    isStarFlg = false;
                }
                // 关注标志
                isConcernFlg = msgInfoModel.isConcernFlg();
                // 系统发送或从文档进入时不显示底部菜单
                if (msgInfoModel.isSystemSend() || (isFromDocFlg)) {

                    changeBottomLinearLayout.setVisibility(View.GONE);
                    marginBottomView.setVisibility(View.GONE);
                } else {
                    initBottomData();
                }
                // Next step in the load chain; it needs msgInfoModel's type.
                MessageViewGetModuleItemTask messageTask = new MessageViewGetModuleItemTask();
                messageTask.execute();
            }
        }
    }

    //WebView监听
    private class WebViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops the content scroll view's parent from intercepting, so drags inside the
            // WebView scroll the content; returning false lets the WebView handle the event too.
            messageContentScrollView.requestFocus();
            messageContentScrollView.getParent().requestDisallowInterceptTouchEvent(true);

            return false;
        }
    }

    //链接监听,内容较长或含图片时由内容滚动视图处理触摸
    private class MsgLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Content longer than 10 lines or holding an image scrolls inside its own view;
            // shorter plain text leaves the gesture to the outer list.
            if (messageContentTextView.getLineCount() > 10 || contentDrawableFlg) {
                messageContentScrollView.requestFocus();
                messageContentScrollView.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * Touch on the content views claims the gesture for the inner scroll view once isStopScrollFlg
     * is set. An ACTION_UP on the outer list starts polling its scroll position every 5 ms until
     * it stops changing. isStopScrollFlg is only ever set to true here, so the first settled poll
     * enables it for good.
     */
    class ScrollViewOntouchLisitener implements View.OnTouchListener {

        private int lastY = 0;
        /**
         * Message code that tags the polling messages this listener posts to itself.
         */
        private int touchEventId = -9983761;

        Handler handler = new MessageHandler();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event
                    .getAction() == MotionEvent.ACTION_UP)
                    && (v.getId() == R.id.message_content_scroll_view || v.getId() == R.id.message_content)) {
                if (isStopScrollFlg
                        && (messageContentTextView.getLineCount() > 10 || contentDrawableFlg == true)) {
                    messageContentScrollView.requestFocus();
                    messageContentScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && v.getId() == R.id.message_detail_listview) {
                // Passes the list as msg.obj so the handler can read its scrollY.
                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
            }
            return false;
        }

        private void handleStop(Object view) {
            isStopScrollFlg = true;
        }

        private class MessageHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                View scroller = (View) msg.obj;
                if (msg.what == touchEventId) {
                    // Scrolling counts as stopped when two polls read the same scrollY. Example:
                    // lastY 0 and scrollY 120 → store 120 and poll again; a next read of 120 calls
                    // handleStop.
                    if (lastY == scroller.getScrollY()) {
                        handleStop(scroller);
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                        lastY = scroller.getScrollY();
                    }
                }
            }
        }
    }

    /**
     * Adds a click span over each image character. count advances once per span added, so the nth
     * closing img tag gets urlList entry n.
     */
    private class MsgTagHandler implements Html.TagHandler {

        private int sIndex = 0;
        private int eIndex = 0;
        private int count = 0;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Any img tag, opening or closing, marks the content as having images, which changes
            // the touch handling above.
            if (tag.toLowerCase().equals("img")) {
                contentDrawableFlg = true;
                if (opening) {
                    sIndex = output.length();
                } else {
                    eIndex = output.length();
                    // The parser handles the opening img tag itself (it appends the image as one
                    // character) and passes only the closing one here: the span is that character.
                    sIndex = eIndex - 1;
                    // A span is added only while urlList has an entry at position count.
                    if (urlList.size() != 0 && urlList.size() > count){
                        output.setSpan(new MsgSpan(urlList.get(count)), sIndex, eIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        count++;
                    }
                }
            }
        }

        /**
         * Tapping an inline image opens AttachmentDetailAct with that image's URL.
         */
        private class MsgSpan extends ClickableSpan implements View.OnClickListener {
            private String url;

            public MsgSpan(String url) {
                this.url = url;
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MessageDetailActivity.this, AttachmentDetailAct.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    /**
     * Parses one piece of message content on a worker thread and posts the result to MyHandler
     * under the given code. Non-HTML content is always posted raw under code 257, so the
     * table/footer chain driven by code 3 does not start for it.
     */
    private class MsgContentImgThread extends Thread {

        private MyHandler myHandler;
        private String msgContent;
        private int whatSign;

        public MsgContentImgThread(MyHandler handler, String msgContent, int what) {
            this.myHandler = handler;
            this.msgContent = msgContent;
            this.whatSign = what;
        }

        @Override
        public void run() {
            super.run();
            if (msgInfoModel.isHtmlFlag()) {

                Message msg = Message.obtain();

                // Called by Html.fromHtml for each img during the parse, so each image downloads
                // synchronously on this thread. A malformed URL or IO error yields a null
                // drawable.
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {

                        Drawable drawable = null;
                        try {
                            URL url = new URL(source);
                            // The URL is recorded before any download, so an image that later
                            // fails to load still takes a place in urlList.
                            urlList.add(source);

                            BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
                            sizeOptions.inJustDecodeBounds = true;
                            // The first pass reads only the image bounds; the stream is opened
                            // again for the real decode.
                            InputStream sizeStream = url.openStream();
                            try {
                                BitmapFactory.decodeStream(sizeStream, null, sizeOptions);
                            } finally {
                                sizeStream.close();
                            }
                            // Picks a power-of-two sample size that keeps both sides at 400 or
                            // more. Example: 1600x1200 → 800 and 600 pass, so scale 2; then 400
                            // and 300 fail, so it decodes at 800x600.
                            int scale = 1;
                            while (sizeOptions.outWidth / scale / 2 >= 400
                                    && sizeOptions.outHeight / scale / 2 >= 400) {
                                scale *= 2;
                            }
                            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                            decodeOptions.inSampleSize = scale;
                            InputStream imageStream = url.openStream();
                            Bitmap headBitmap;
                            try {
                                headBitmap = BitmapFactory.decodeStream(imageStream, null, decodeOptions);
                            } finally {
                                imageStream.close();
                            }

                            // Wrapping the bitmap in an ImageView is how a Drawable is obtained
                            // from it.
                            ImageView imageView = new ImageView(getApplicationContext());
                            imageView.setImageBitmap(headBitmap);
                            drawable = imageView.getDrawable();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (drawable != null) {
                            int screenWidth = Util.getActiveWidth(MessageDetailActivity.this, true);
                            int drawWidth, drawHeight;
                            // Drawables wider than screen width minus 20 are scaled down with the
                            // aspect ratio kept. Example: width 720 gives a limit of 700, so
                            // 800x600 becomes 700 by 600*700/800 = 525.
                            if (drawable.getIntrinsicWidth() > screenWidth - 20) {
                                drawWidth = screenWidth - 20;
                                drawHeight = drawable.getIntrinsicHeight() * (screenWidth - 20)
                                        / drawable.getIntrinsicWidth();
                            } else {
                                drawWidth = drawable.getIntrinsicWidth();
                                drawHeight = drawable.getIntrinsicHeight();
                            }
                            drawable.setBounds(0, 0, drawWidth, drawHeight);
                        }
                        return drawable;
                    }
                };
                // The tag handler is new per parse, so its span count starts at 0 every time.
                CharSequence htmlText = Html.fromHtml(msgContent, imageGetter, new MsgTagHandler());
                msg.what = whatSign;
                msg.obj = htmlText;
                myHandler.sendMessage(msg);
            } else {
                myHandler.sendMessage(myHandler.obtainMessage(257, msgContent));
            }
        }
    }

    /**
     * Holds the activity weakly. Code 257 sets the content text, code 3 sets the text before the
     * table and starts the footer parse, and code 2 shows the footer.
     */
    private class MyHandler extends Handler {
        WeakReference<MessageDetailActivity> mActivity;

        public MyHandler(MessageDetailActivity activity) {
            mActivity = new WeakReference<MessageDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageDetailActivity theActivity = mActivity.get();
            if (msg.what == 257) {

                theActivity.messageContentTextView.setText((CharSequence) msg.obj);

            } else if (msg.what == 2) {
                theActivity.msgContentFooterTextView.setVisibility(View.VISIBLE);
                theActivity.msgContentFooterTextView.setText((CharSequence) msg.obj);
            } else if(msg.what == 3){
                theActivity.messageContentTextView.setText((CharSequence) msg.obj);

                MyHandler myHandler = new MyHandler(MessageDetailActivity.this);

                // The -1 limit keeps trailing empty strings, so content ending in "</table>" still
                // has an index 1 (an empty footer). Text after the first table is parsed again,
                // with its images, under code 2.
                String[] tableParts = msgInfoModel.getContent().split("</table>", -1);
                Thread thread = new MsgContentImgThread(myHandler,tableParts[1], 2);
                thread.start();
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Image getter for the theme picture. It downloads and scales only while headBitmap is null,
     * and stores the sized drawable in themeDrawable for setMsgData.
     */
    class HeadGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {

            Drawable drawable = null;
            try {
                URL url = new URL(source);

                if (headBitmap == null) {
                    BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
                    sizeOptions.inJustDecodeBounds = true;
                    InputStream sizeStream = url.openStream();
                    try {
                        BitmapFactory.decodeStream(sizeStream, null, sizeOptions);
                    } finally {
                        sizeStream.close();
                    }
                    int scale = 1;
                    // Same power-of-two sample rule as the inline images, keeping both sides at
                    // 400 or more.
                    while (sizeOptions.outWidth / scale / 2 >= 400 && sizeOptions.outHeight / scale / 2 >= 400) {
                        scale *= 2;
                    }
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inSampleSize = scale;

                    InputStream imageStream = url.openStream();
                    try {
                        headBitmap = BitmapFactory.decodeStream(imageStream, null, decodeOptions);
                    } finally {
                        imageStream.close();
                    }

                    ImageView imageView = new ImageView(getApplicationContext());
                    imageView.setImageBitmap(headBitmap);
                    drawable = imageView.getDrawable();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            int drawWidth, drawHeight;
            int screenWidth = Util.getActiveWidth(MessageDetailActivity.this, true);
            // Same width clamp as the inline images: wider than screen width minus 20 is scaled
            // down proportionally.
            if (drawable.getIntrinsicWidth() > screenWidth - 20) {
                drawWidth = screenWidth - 20;
                drawHeight = drawable.getIntrinsicHeight() * (screenWidth - 20) / drawable.getIntrinsicWidth();
            } else {
                drawWidth = drawable.getIntrinsicWidth();
                drawHeight = drawable.getIntrinsicHeight();
            }

            drawable.setBounds(0, 0, drawWidth, drawHeight);
            themeDrawable = drawable;
            return drawable;
        }
    }

    /**
     * Callback required by DocRotateAndStore; after transfer it does nothing.
     */
    private class AfterRotateAndStoreClass implements DocRotateAndStore.AfterRotateAndStore {

        @Override
        public void afterRotateAndStroe(boolean moveFlg) {
            // 转存完成后不做任何操作
        }

    }

    /**
     * Each scroll event first updates where the read-record title bar sits. The remaining fields
     * track when the last rows come into view while the list is longer than the screen; lastRows
     * is cleared once scrolling goes idle.
     */
    class ListViewScrollListener implements AbsListView.OnScrollListener {
        private int lastSavedFirst = -1;
        private int lastSavedVisible = -1;
        private boolean lastRows = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (SCROLL_STATE_IDLE == scrollState && lastRows) {
                lastRows = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            hoverReplyTitleBar(firstVisibleItem);
            // The end check applies only when not every row is visible and the last row is on
            // screen.
            if (visibleItemCount < totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (firstVisibleItem > lastSavedFirst && visibleItemCount < lastSavedVisible) {
                        lastSavedFirst = firstVisibleItem;
                        lastSavedVisible = visibleItemCount;
                    } else {
                        if (firstVisibleItem != lastSavedFirst) {
                            lastSavedFirst = firstVisibleItem;
                            lastSavedVisible = visibleItemCount;
                            lastRows = true;
                        }
                    }
                }
            }
        }

        /**
         * Keeps the read-record title bar in view. When the list scrolls past its row it moves to
         * the fixed top container, and it returns to its row when scrolled back.
         */
        public void hoverReplyTitleBar(int firstVisibleItem) {

            if (messageViewList != null && !messageViewList.isEmpty()) {

                // With records present detailLayout has 4 rows, so the bound is 1. A first visible
                // item of 2 or more (title bar row at the top or above) pins the bar; 1 or 0
                // returns it to its row.
                if (firstVisibleItem > detailLayout.size() - 3) {
                    // The parent checks keep the bar from being added where it already sits;
                    // addView on a view that still has a parent would throw.
                    if (readRecordTitleBar.getParent() != readRecordLocationTop) {
                        readRecordLocationMid.removeView(readRecordTitleBar);
                        readRecordLocationMid.setVisibility(View.GONE);
                        readRecordLocationTop.setVisibility(View.VISIBLE);
                        readRecordLocationTop.addView(readRecordTitleBar);
                    }
                } else {
                    if (readRecordTitleBar.getParent() != readRecordLocationMid) {
                        readRecordLocationTop.removeView(readRecordTitleBar);
                        readRecordLocationTop.setVisibility(View.GONE);
                        readRecordLocationMid.setVisibility(View.VISIBLE);
                        readRecordLocationMid.addView(readRecordTitleBar);
                    }
                }
            }
        }
    }
}
