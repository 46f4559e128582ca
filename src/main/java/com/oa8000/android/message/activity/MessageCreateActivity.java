/*
 * Composes and sends an in-app message, or, when opened as a message trace, shows a traced message
 * and submits approval actions on it. onCreate reads the launch bundle in init and then loads the
 * module's config flags on a background task; only when that map (rankMap) arrives does initData
 * bind views and wire listeners, so the handlers expect rankMap to be set. Receiver, cc and bcc
 * are held as ';'-separated id and name strings and drawn as name tags that share a
 * remaining-width counter. Sending first asks for trace paths: with none it sends directly,
 * otherwise a path screen opens, and its result, like every trace screen's, returns through
 * onActivityResult, which starts the matching task and closes through doBack.
 */
package com.oa8000.android.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oa8000.android.App;
import com.oa8000.android.common.activity.AttachmentDetailAct;
import com.oa8000.android.common.activity.NewAct;
import com.oa8000.android.common.activity.NewActForAttachments;
import com.oa8000.android.common.activity.NewContentActivity;
import com.oa8000.android.common.activity.UploadDocCenterFileListAct;
import com.oa8000.android.common.activity.UploadImageAttachments;
import com.oa8000.android.common.interfacee.FlowBackDataInterface;
import com.oa8000.android.common.manager.FileOperationManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.view.AttachListView;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.android.message.model.MsgInfoModel;
import com.oa8000.android.more.view.CustomFloatingView;
import com.oa8000.android.more.view.MoreOperationView;
import com.oa8000.android.selection.activity.SelectPeopleFirstActivity;
import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.selection.model.SelectionRightsModel;
import com.oa8000.android.trace.activity.TracePathSelectCommonActivity;
import com.oa8000.android.trace.model.TraceFreeStepModel;
import com.oa8000.android.trace.model.TraceModel;
import com.oa8000.android.trace.model.TraceResultModel;
import com.oa8000.android.trace.model.TraceStepModel;
import com.oa8000.android.util.CommToast;
import com.oa8000.android.util.OaBaseTools;
import com.oa8000.android.util.PromptOkCancel;
import com.oa8000.android.util.SpinnerProgressTask;
import com.oa8000.android.util.UploadAttachmentsView;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容编辑界面
 */
public class MessageCreateActivity extends NewActForAttachments implements View.OnClickListener, View.OnTouchListener,
        AttachListView.AttachInterface, UploadAttachmentsView.ChangeImageOnClickInterface,
        AttachListView.AttachThemeInterface, FlowBackDataInterface, MoreOperationView.ButtonOnClickInterface,
        MoreOperationView.CloseOnClickInterface, MoreOperationView.OnDismissListener,
        MoreOperationView.MoreOperationDispatchInterface, UploadAttachmentsView.OnlyUploadThemeImgInterface,
        FileOperationManager.FileOperationInterface, AttachListView.CreateDeleteNoticeInterface {
    // -1创建,0回复,1全部回复，2转发，3发送给联系人
    public static final int OPERATION_CREATE = -1;
    /**
     * 回复
     */
    public static final int OPERATION_REPLY = 0;
    /**
     * 全部回复
     */
    public static final int OPERATION_REPLY_ALL = 1;
    /**
     * 转发
     */
    public static final int OPERATION_FW = 2;
    /**
     * 发送给联系人
     */
    public static final int OPERATION_SEND_TO_CONTACT = 3;
    // 追踪操作状态
    public static final int STATE_AGREE = 0;
    /**
     * Trace action codes passed as the state of MessageTraceSpinnerProgressTask; the disagree code
     * leads to doBack with DELETE_FLAG, the others to result dispatch or a refresh-and-close.
     */
    public static final int STATE_DISAGREE = 1;
    public static final int STATE_READ = 2;
    public static final int STATE_PROOF = 3;
    /**
     * Chooses sendMsgForTraceByActFinish instead of sendMsgForTraceBySaveTrace; every other state
     * is sent to the save call as its decimal string, for example "2" for read.
     */
    public static final int STATE_FINISH = 7;
    // 返回时是否刷新列表
    private boolean isListRefreshFlg;
    // 抄送和密送区域是否展开
    private boolean isExpandFlg;
    // 当前选择对象：0收件人，1抄送人，2密送人
    private int isLableFlg;
    // 更多操作按钮是否被拖动
    private boolean isMoveFlg;
    // 继续添加标签flg
    private boolean isContinueFlg = true;
    // 剩余标签宽度
    private int receiverWidth;
    // 记录的收件人区域宽度
    private int recodeReceiver;
    /**
     * Cc ids as a ';'-separated string, empty when there are none. The all-users choice is kept as
     * ";;", which sendOnClick leaves unwrapped.
     */
    private String ccIdStr = "";
    /**
     * Cc display names, split on ';' to draw tags and to preselect people in the picker.
     */
    private String ccNameStr;
    // 收件人ID串
    private String receiverIdStr = "";
    // 收件人姓名串
    private String receiverNameStr;
    // 密送人ID串和姓名串
    private String bccIdStr = "";
    /**
     * Bcc names, kept in the same order as bccIdStr so ccOnClick-style index pairing lines up.
     */
    private String bccNameStr;
    // 当前选择对应的标签区域
    private LinearLayout linearLayout;
    /**
     * Last result from the people picker; divideSelection copies it into the receiver, cc or bcc
     * pair chosen by isLableFlg.
     */
    private String selectionIdStr;
    private String selectionNameStr;
    /**
     * Reused for each people-picker launch.
     */
    private Intent intent;
    // 页面根布局
    private RelativeLayout msgCreateLRelativeLayout;
    // 收件人和抄送人部分
    private LinearLayout receiverTitleLayout;
    // 收件人右侧的下图标
    private TextView receiverSignTextView;
    // 抄送部分
    private LinearLayout copyLayout;
    // 密送部分
    private LinearLayout bccLayout;
    // 收件人显示区域
    private LinearLayout receiverLayout;
    // 收件人标签
    private LinearLayout receiverLinearLayout;
    // 抄送人标签
    private LinearLayout ccLinearLayout;
    // 秘送人标签
    private LinearLayout bccLinearLayout;
    // 第二层布局的选择区部分
    private LinearLayout changeImageLayout;
    //  取消添加附件部分
    private LinearLayout cancelLayout;
    // 当前绘制的姓名标签
    private TextView textView;
    /**
     * Name for the tag paintTextView is drawing; replaced by "..." when the tag does not fit.
     */
    private String currentName;
    /**
     * Width of the most recently laid-out tag, written by TextViewOnLayoutChangeListener and
     * compared with receiverWidth when the next tag is drawn; 0 until the first tag is laid out.
     */
    private int textWidth;
    /**
     * Pixel size of 1 dip, set first in initData and used to scale tag text, padding, height and
     * margin.
     */
    private int dipPx;
    // 主题图片标题区域
    private LinearLayout msgThemeTitleLayout;
    // 上传图片功能区域
    private LinearLayout uploadPicAttachLayout;
    // 上传主题图片文本
    private TextView uploadThemeTextView;
    // 上传附件图片文本
    private TextView uploadAttachTextView;
    // 上传的图片主题区域
    private LinearLayout messageThemeImageAttachId;
    // 标志是否是消息追踪
    private boolean isMessageTrace;
    // 是否已打开路径选择页面
    private boolean isPathFlg;
    // 标志是否HTML展现
    private boolean htmlFlag;
    // 追踪信息实体对象
    private TraceFreeStepModel traceFreeStepModel;
    /**
     * Message loaded by CreateMsgTask or GetCreateMessageTrace; it stays null for a new message,
     * in which case otherData sends importance and needReply as 0.
     */
    private MsgInfoModel info;
    /**
     * Trace menu entries built by setPopMenuData; index 0 repeats the right button's label when
     * the list is not empty.
     */
    private List<MainBottomModel> moreList;
    /**
     * Trace state from GetCreateMessageTrace, whose flags decide the agree button and the menu
     * entries.
     */
    private TraceModel trace;
    /**
     * Whole trace-load result map, kept so setPopMenuData can read the button texts it carries.
     */
    private HashMap<String, Object> dataMap;

    /**
     * Values sent as the returnFlag extra by doBack: delete after a disagree, refresh otherwise.
     */
    private String DELETE_FLAG = "delete";
    private String REFRESH_FLAG = "refresh";
    private MoreOperationView moreOperationView;
    private TextView backDisLayout;
    private TextView transLayout;

    // 返回时是否提示内容已编辑
    private boolean isTipsFlg;

    /**
     * Module name from the launch bundle, appended to the create title.
     */
    private String msgModelName;

    /**
     * Config flags from getMsgConfig for this module type; a value of "1" switches a feature on.
     * Keys read here are needTitleFlg, attachmentViewMarkFlg, pictureMarkFlg,
     * attachmentUploadMark, ccMarkFlg and bccMarkFlg.
     */
    private HashMap<String, String> rankMap;
    // 回复
    private boolean isReplyFlag = false;

    // 追踪信息ID
    private String infoId;
    private AttachListView themeAttachListView;
    private ListView listView;
    private ScrollView scrollView;
    private LinearLayout attachmentLinearLayout;
    private LinearLayout attachmentDetailLayout;
    /**
     * Attachment list handed to attachListView; its size decides the attachment section's
     * visibility, the required-attachment check and the JSON sent with every submission.
     */
    private List<AttachFileModel> attachFileModelList;
    /**
     * Theme (cover) pictures, handed to themeAttachListView and sent as the picture JSON.
     * afterUploadImageOrAudio keeps at most one new picture in place of the first.
     */
    private ArrayList<AttachFileModel> themeFiles = new ArrayList<AttachFileModel>();
    private EditText themeEditText;
    private EditText contentEditText;
    private String mMsgId;
    /**
     * Sent as they are by SendMsgTask; otherData reads importance and needReply from info instead.
     */
    private int important = 0;
    private int needReply = 0;
    /**
     * Module type from the bundle (default 1); refreshData replaces it with
     * MessageShowList.MSG_MODULE_TYPE outside trace mode, and sending uses the current value.
     */
    private int msgModelType = 1;
    /**
     * One of the OPERATION_ constants; defaults to create when the bundle has no "operation"
     * entry.
     */
    private int mOperation = -1;
    /**
     * Receiver, cc and bcc lists rebuilt from a loaded message by refreshData through
     * convertToUserMap.
     */
    private List<SelectionPeopleModel> checkListForReceiver = new ArrayList<SelectionPeopleModel>();
    private List<SelectionPeopleModel> checkListForCc = new ArrayList<SelectionPeopleModel>();
    private List<SelectionPeopleModel> checkListForBcc = new ArrayList<SelectionPeopleModel>();

    /**
     * Scrolls the form to the bottom so a newly shown attachment or picture section comes into
     * view.
     */
    class ExecuteScrollDownRunnable implements Runnable{
        @Override
        public void run() {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }

    }
    /**
     * 执行自动滑到底部
     */
    private void  executeScrollDown(){
        // Posting defers the scroll until the current message on the calling thread finishes, so
        // views just made visible have a chance to lay out before fullScroll measures the content.
        new Handler().post(new ExecuteScrollDownRunnable());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // backDisLayout is looked up before initData because the UploadAttachmentsView built there
        // needs it. The loading view is shown here and hidden once data is ready, and initData
        // runs only after GetMsgConfigTask returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_create_layout);
        backDisLayout = (TextView) findViewById(R.id.bottom_back_dis_layout);
        super.initLoadingView();
        init();
        new GetMsgConfigTask().execute();
    }

    /**
     * Binds every view, builds the two attachment lists and the upload helper from the config
     * flags, and then starts the load for the entry mode: a blank new message, a traced message,
     * or a reply or forward.
     */
    public void initData() {
        // dipPx is the value Util.dip2px returns for 1. All tag sizes, paddings and margins below
        // are multiples of it.
        dipPx = Util.dip2px(this, 1);
        transLayout = (TextView) findViewById(R.id.trans_bg);
        moduleNameTextView = (TextView) findViewById(R.id.module_name);
        pullDownImageView = (ImageView) findViewById(R.id.pull_down);
        pullDownImageView.setVisibility(View.GONE);
        leftPartLinearLayout = (LinearLayout) findViewById(R.id.left_part_layout);
        leftPartLinearLayout.setOnClickListener(this);
        leftPartImageView = (ImageView) findViewById(R.id.left_part_img);
        leftPartImageView.setVisibility(View.VISIBLE);
        leftPartImageView.setImageResource(R.drawable.left_arrow_white);
        leftPartTextView = (TextView) findViewById(R.id.left_part);
        rightPartTextView = (TextView) findViewById(R.id.right_part);
        rightPartTextView.setText(this.getResources().getString(R.string.msgSend));
        rightPartTextView.setOnClickListener(this);
        rightPartTextView.setVisibility(View.VISIBLE);
        receiverLinearLayout = (LinearLayout) findViewById(R.id.receiver);
        receiverLayout = (LinearLayout) findViewById(R.id.receiver_choose_layout);
        receiverLayout.setOnClickListener(this);
        receiverTitleLayout = (LinearLayout) findViewById(R.id.receiver_title_layout);
        receiverTitleLayout.setOnClickListener(this);
        receiverSignTextView = (TextView) findViewById(R.id.receiver_rotate_sign);
        // 获取监听对象
        ViewTreeObserver partOneVo = receiverLinearLayout.getViewTreeObserver();
        // 布局完成后记录收件人区域宽度
        partOneVo.addOnGlobalLayoutListener(new LayoutOnGlobalLayoutListener());
        copyLayout = (LinearLayout) findViewById(R.id.cc_layout);
        ccLinearLayout = (LinearLayout) findViewById(R.id.cc);
        copyLayout.setOnClickListener(this);
        bccLayout = (LinearLayout) findViewById(R.id.bcc_layout);
        bccLinearLayout = (LinearLayout) findViewById(R.id.bcc);
        bccLayout.setOnClickListener(this);
        // 主题部分
        LinearLayout themeLayout = (LinearLayout) findViewById(R.id.theme_layout);
        themeEditText = (EditText) findViewById(R.id.theme_detail);
        themeEditText.addTextChangedListener(new EditChangeWatcher());
        // With needTitleFlg "1" the subject field is shown and gains focus on touch; otherwise it
        // is hidden and otherData and GetTracePathFlg take the title from the content.
        if (rankMap.get("needTitleFlg").equals("1")) {
            themeLayout.setVisibility(View.VISIBLE);
            themeEditText.setOnTouchListener(this);
        } else {
            themeLayout.setVisibility(View.GONE);
        }

        // 内容部分编辑和显示
        contentEditText = (EditText) findViewById(R.id.content_detail);
        contentEditText.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.msg_create_srcoll);
        ListView attachSmallListView = (ListView) findViewById(R.id.attachment_list_small);
        // 附件编辑和显示
        attachmentLinearLayout = (LinearLayout) findViewById(R.id.attachment_layout);
        attachmentDetailLayout = (LinearLayout) findViewById(R.id.msg_attach_id);
        attachFileModelList = new ArrayList<AttachFileModel>();
        // The two constructions differ only in the fourth argument, which follows isMessageTrace;
        // the same holds for the theme picture list below.
        if (isMessageTrace) {
            attachListView = new AttachListView(MessageCreateActivity.this, attachFileModelList, true, true,
                    attachmentDetailLayout, false, attachSmallListView);
        } else {
            attachListView = new AttachListView(MessageCreateActivity.this, attachFileModelList, true, false,
                    attachmentDetailLayout, false, attachSmallListView);
        }
        attachListView.setAttachInterface(this);
        attachListView.setCreateDeleteNoticeInterface(this);
        attachmentMenuLayout = (LinearLayout) findViewById(R.id.attachment_fuction_layout);
        changeImageLayout = (LinearLayout) findViewById(R.id.change_image_layout);
        cancelLayout = (LinearLayout) findViewById(R.id.third_layout);
        cancelLayout.setOnClickListener(this);
        uploadThemeTextView = (TextView) findViewById(R.id.first_text);
        uploadAttachTextView = (TextView) findViewById(R.id.second_text);
        // 主题图片列表，与附件列表分开使用
        listView = (ListView) findViewById(R.id._small);
        listView.setHeaderDividersEnabled(true);
        messageThemeImageAttachId = (LinearLayout) findViewById(R.id.theme_pic_id);
        msgThemeTitleLayout = (LinearLayout) findViewById(R.id.theme_title_layout);

        if (isMessageTrace) {
            themeAttachListView = new AttachListView(MessageCreateActivity.this, themeFiles, true, true,
                    messageThemeImageAttachId, false, listView);
        } else {
            themeAttachListView = new AttachListView(MessageCreateActivity.this, themeFiles, true, false,
                    messageThemeImageAttachId, false, listView);
        }
        themeAttachListView.setAttachThemeInterface(this);
        uploadPicAttachLayout = (LinearLayout) findViewById(R.id.theme_pic_layout);
        themeAttachListView.setIsThemeImage(true);
        // 页面父布局
        msgCreateLRelativeLayout = (RelativeLayout) findViewById(R.id.msg_create_layout);
        // 构造上传附件对象
        uploadAttachmentsView = new UploadAttachmentsView(MessageCreateActivity.this, backDisLayout,
                msgCreateLRelativeLayout, transLayout);
        // Files picked from the document center come back through UploadFileFromDocCenterCallBack
        // and join the normal attachment list.
        uploadAttachmentsView.setUploadFileFromDocCenter(new UploadFileFromDocCenterCallBack());

        uploadAttachmentsView.setFuctionOnClickInterface(this);
        uploadAttachmentsView.setOnlyUploadThemeImgInterface(this);
        // Passes the inherited voice, video and image counters to the upload helper.
        uploadAttachmentsView.setNum(attachNumVoice, attachNumVideo, attachNumImag);
        uploadAttachmentsView.setChangeImageOnClickInterface(this);
        // 测试上传界面高度
        testUploadHeight();
        // attachmentViewMarkFlg "1" shows the full attachment menu; otherwise pictureMarkFlg "1"
        // shows it restricted through onlyUploadTheme to theme pictures; with neither flag the
        // menu is hidden.
        if (rankMap.get("attachmentViewMarkFlg").equals("1")) {
            attachmentMenuLayout.setVisibility(View.VISIBLE);
        } else if (rankMap.get("pictureMarkFlg").equals("1")) {
            attachmentMenuLayout.setVisibility(View.VISIBLE);
            uploadAttachmentsView.onlyUploadTheme();
        } else {
            attachmentMenuLayout.setVisibility(View.GONE);
        }

        moreOperationTextView = (CustomFloatingView) findViewById(R.id.more_operation_layout);
        moreOperationTextView.setOnTouchListener(new MoveOnTouchListener());
        moreOperationTextView.setOnClickListener(this);
        listNoContentImg = (LinearLayout) findViewById(R.id.view_no_content);
        // 测试上传界面高度
        testUploadHeight();
        // 快速发短信
        if (mOperation == OPERATION_CREATE && !isMessageTrace) {
            moduleNameTextView.setText(this.getResources().getString(R.string.msgCreate) + msgModelName);
            themeEditText.setText(R.string.msgNoTitle);
            isTipsFlg = false;
            if (rankMap.get("pictureMarkFlg").equals("1")) {
                uploadAttachmentsView.changeImagOnClick(true);
            } else {
                uploadAttachmentsView.changeImagOnClick(false);
            }
            hideLoading();
            // 消息追踪
        } else if (isMessageTrace) {
            rightPartTextView.setText(this.getResources().getString(R.string.traceAgree));
            moduleNameTextView.setText(R.string.msgViewTrace);
            GetCreateMessageTrace getCreateMessageTrace = new GetCreateMessageTrace();
            getCreateMessageTrace.execute();
            // 其他
        } else {
            isReplyFlag = true;
            CreateMsgTask createTask = new CreateMsgTask();
            createTask.execute();
        }
    }

    /**
     * 获得消息ID和操作标示等信息
     */
    private void init() {
        // Without a "bundle" extra the fields keep their defaults: create operation, module type
        // 1, not a trace, no HTML.
        Bundle b = getIntent().getBundleExtra("bundle");
        if (b != null) {
            mMsgId = b.getString("msgId");
            msgModelName = b.getString("ModuleName", this.getResources().getString(R.string.msgShort));
            // 消息发送模块类型
            msgModelType = b.getInt("ModuleType", 1);
            mOperation = b.getInt("operation", OPERATION_CREATE);
            // 是否是消息追踪
            isMessageTrace = b.getBoolean("isMessageTrace", false);
            // 是否是HTML展现
            htmlFlag = b.getBoolean("htmlFlag", false);
        }

    }

    private MessageManager messageManager;

    /**
     * 初始化 messageManager对象
     *
     * @return MessageManager对象
     */
    public synchronized MessageManager getMessageManager() {
        if (messageManager == null) {
            messageManager = new MessageManager(this);
        }
        return messageManager;
    }

    /**
     * Loads the module config for msgModelType; only a non-null map starts initData, so on null
     * the page keeps its loading state and no listeners are wired.
     */
    private class GetMsgConfigTask extends AsyncTask<String, String, HashMap<String, String>> {

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            return getMessageManager().getMsgConfig(msgModelType + "");
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            if (result != null) {
                rankMap = result;
                initData();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle its own views first.
        super.onClick(v);
        switch (v.getId()) {
            // 返回按钮
            case R.id.left_part_layout:
                // With unsaved edits the base goBack runs with a callback whose goBack ends in
                // doBack; without edits the page closes at once.
                if (isTipsFlg) {
                    super.setClickGoBackInterface(new ClickGoBackInterfaceImp());
                    super.goBack(this);
                } else {
                    doBack( REFRESH_FLAG);
                }
                break;
            // 内容
            case R.id.content_detail:
                startEditContent();
                break;
            // 更多操作
            case R.id.more_operation_layout:
                // MoveOnTouchListener sets isMoveFlg when the button was dragged, so a drag that
                // ends in a click does not open the menu.
                if (!isMoveFlg) {
                    moreOperation();
                }
                break;
            // 收件人部分标题，抄送人和密送人标签显示，和图标变化
            case R.id.receiver_title_layout:
                // Opening or closing the cc and bcc area counts as an edit for the leave-page
                // prompt.
                isTipsFlg = true;
                receiverTitleOnClick();
                break;
            // 收件人编辑
            case R.id.receiver_choose_layout:
                receiveOnClick();
                break;
            // 抄送人编辑部分
            case R.id.cc_layout:
                ccOnClick();
                break;
            // 密送人部分
            case R.id.bcc_layout:
                bccOnClick();
                break;
            // 取消拍照或图片上传
            case R.id.third_layout:
                changeImageLayout.setVisibility(View.GONE);
                break;
            // 完成按钮
            case R.id.right_part:
                // In trace mode GetCreateMessageTrace may replace this listener with the agree
                // confirmation, so this case then no longer runs.
                sendOnClick();
                break;
        }
    }

    /**
     * Content is edited in a separate screen; its result is recognised in onActivityResult by
     * activityType "NewContentActivity", not by request code 1.
     */
    private void startEditContent(){
        Intent intent = new Intent(this, NewContentActivity.class);
        intent.putExtra("title", this.getResources().getString(R.string.msgContent));
        intent.putExtra("content", contentEditText.getText().toString());
        if (isReplyFlag) {
            intent.putExtra("skipFlg", "msg");
        }
        startActivityForResult(intent, 1);
    }
    /**
     * moreOperationView is built in setPopMenuData, the same place that makes the floating button
     * visible. The button is faded to alpha 0 while the popup is open and onDismiss restores it.
     */
    private void moreOperation() {
        moreOperationView.setButtonOnClickInterface(this);
        moreOperationView.setOnDismissListener(this);
        moreOperationView.setMoreOperationDispatchInterface(this);
        moreOperationView.setIsTransparent(transLayout);
        moreOperationView.show(msgCreateLRelativeLayout);
        moreOperationTextView.setAlpha(0f);

    }

    @Override
    public void onDismiss() {

        moreOperationView.setBackgroundResume(this);
        moreOperationTextView.setAlpha(1f);
    }

    @Override
    public void moreOperation(MainBottomModel mainBottomModel) {
        // Entry 0 of moreList carries the right button's label, so a title match means the main
        // action: it asks for confirmation with state 0 (agree). Other entries go to the view's
        // own handler.
        if (mainBottomModel.getTitle().equals(rightPartTextView.getText().toString())) {
            clickBtn(0, rightPartTextView.getText().toString());
            onDismiss();
        } else {
            moreOperationView.moreOperation(mainBottomModel);
            onDismiss();
        }

    }

    /**
     * Checks before sending: a receiver is required, and when attachmentUploadMark is "1" at least
     * one attachment is required except for reply and reply-all. Then ids are wrapped and the
     * trace path lookup decides how the message goes out.
     */
    private void sendOnClick() {
        if (receiverIdStr == null || receiverIdStr.trim().equals("")) {
            CommToast.show(MessageCreateActivity.this, R.string.msgPleaseFillInReceiver);
        } else if (rankMap.get("attachmentUploadMark").equals("1") && mOperation != OPERATION_REPLY &&
                mOperation != OPERATION_REPLY_ALL && attachFileModelList.size() == 0) {
            CommToast.show(MessageCreateActivity.this, R.string.commonUploadAttachment);
        } else {
            // Wraps the receiver, cc and bcc ids in ';' unless they are the all-users token ";;". Example:
            // "a;b" becomes ";a;b;", and ids already wrapped (a reply, a send again) stay as they are.
            if (!receiverIdStr.equals(";;")) {
                receiverIdStr = setIdStrData(receiverIdStr);
            }
            if (bccIdStr != null && !bccIdStr.equals("")) {
                if (!bccIdStr.equals(";;")) {
                    bccIdStr = setIdStrData(bccIdStr);
                }
            }
            if (ccIdStr != null && !ccIdStr.equals("")) {
                if (!ccIdStr.equals(";;")) {
                    ccIdStr = setIdStrData(ccIdStr);
                }
            }
            // The trace type is the module type plus 100, so module type 1 asks about trace type
            // 101.
            new GetTracePathFlg(msgModelType + 100).execute();
        }
    }

    /**
     * 切换收件人图标方向和抄送、密送区域的显示
     */
    private void receiverTitleOnClick() {
        // Collapsing hides both cc and bcc; expanding shows each only when its config flag is "1",
        // and the arrow turns 180 degrees.
        if (isExpandFlg) {

            receiverSignTextView.animate().rotation(0);
            copyLayout.setVisibility(View.GONE);
            bccLayout.setVisibility(View.GONE);
            isExpandFlg = false;
        } else {
            receiverSignTextView.animate().rotation(180);
            if (rankMap.get("ccMarkFlg").equals("1")) {
                copyLayout.setVisibility(View.VISIBLE);
            } else {
                copyLayout.setVisibility(View.GONE);
            }
            if (rankMap.get("bccMarkFlg").equals("1")) {
                bccLayout.setVisibility(View.VISIBLE);
            } else {
                bccLayout.setVisibility(View.GONE);
            }
            isExpandFlg = true;
        }
    }

    /**
     * 抄送人选择
     */
    public void ccOnClick() {
        // Resets the width budget to the full recorded width and re-enables tag drawing, because
        // the picker result redraws the area from scratch.
        receiverWidth = recodeReceiver;
        isContinueFlg = true;
        // 取消所有可以获得光标的控件光标
        cancelFocus();
        // 1为抄送人，0为收件人
        isLableFlg = 1;
        // 启动选择人员界面，多选
        intent = new Intent();
        List<SelectionPeopleModel> selectedList = null;
        // Rebuilds the current cc selection to preselect in the picker. The all-users choice
        // becomes one entry; otherwise names and ids are wrapped and split in step. Example: names
        // "x;y" and ids "1;2" become ";x;y;" and ";1;2;", split to ["", "x", "y"] and ["", "1",
        // "2"]; the blank index 0 is skipped, giving (x,1) and (y,2).
        if (ccNameStr != null && !ccNameStr.equals("") && ccIdStr != null && !ccIdStr.equals("")) {
            if (ccIdStr.equals(";;") && ccNameStr.contains(this.getResources().getString(R.string.sectUserAll))) {
                selectedList = new ArrayList<SelectionPeopleModel>();
                SelectionPeopleModel sp = new SelectionPeopleModel(this.getResources().getString(R.string.sectUserAll),
                        ccIdStr);
                selectedList.add(sp);
            } else {
                selectedList = new ArrayList<SelectionPeopleModel>();
                String[] nameStr = setNameStrData(ccNameStr).split(";");
                String[] idStr = setIdStrData(ccIdStr).split(";");
                for (int i = 0; i < nameStr.length; i++) {
                    if (!nameStr[i].trim().equals("") && !idStr[i].trim().equals("")) {
                        SelectionPeopleModel sp = new SelectionPeopleModel(nameStr[i], idStr[i]);
                        selectedList.add(sp);
                    }
                }
            }
        }
        SelectionRightsModel selectRights = new SelectionRightsModel(false, true, true, true);
        intent.setClass(MessageCreateActivity.this, SelectPeopleFirstActivity.class);
        intent.putExtra("selectRights", selectRights);
        // The preselection extra is added only when there is something to preselect.
        if (selectedList != null && selectedList.size() != 0) {
            intent.putParcelableArrayListExtra("selectedList", (ArrayList) selectedList);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * 密送人选择
     */
    public void bccOnClick() {
        receiverWidth = recodeReceiver;
        isContinueFlg = true;
        // 取消所有可以获得光标的控件光标
        cancelFocus();
        // 2为密送人，0为收件人，1为抄送人
        isLableFlg = 2;
        // 启动选择人员界面，多选
        intent = new Intent();
        List<SelectionPeopleModel> selectedList = null;
        if (bccIdStr != null && bccNameStr != null && !bccIdStr.equals("") && !bccNameStr.equals("")) {
            if (bccIdStr.equals(";;") && bccNameStr.contains(this.getResources().getString(R.string.sectUserAll))) {
                selectedList = new ArrayList<SelectionPeopleModel>();
                SelectionPeopleModel sp = new SelectionPeopleModel(this.getResources().getString(R.string.sectUserAll),
                        bccIdStr);
                selectedList.add(sp);
            } else {
                selectedList = new ArrayList<SelectionPeopleModel>();
                String[] nameStr = setNameStrData(bccNameStr).split(";");
                String[] idStr = setIdStrData(bccIdStr).split(";");
                for (int i = 0; i < nameStr.length; i++) {
                    if (!nameStr[i].trim().equals("") && !idStr[i].trim().equals("")) {
                        SelectionPeopleModel sp = new SelectionPeopleModel(nameStr[i], idStr[i]);
                        selectedList.add(sp);
                    }
                }
            }
        }
        SelectionRightsModel selectRights = new SelectionRightsModel(false, true, true, true);
        intent.setClass(MessageCreateActivity.this, SelectPeopleFirstActivity.class);
        intent.putExtra("selectRights", selectRights);
        if (selectedList != null && selectedList.size() != 0) {
            intent.putParcelableArrayListExtra("selectedList", (ArrayList) selectedList);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * 收件人选择
     */
    public void receiveOnClick() {
        isContinueFlg = true;
        receiverWidth = recodeReceiver;
        // 取消所有可以获得光标的控件光标
        cancelFocus();
        // 0为收件人，1为抄送人，2为密送人
        isLableFlg = 0;
        // 启动选择人员界面，多选
        intent = new Intent();
        List<SelectionPeopleModel> selectedList = null;
        if (receiverIdStr != null && !receiverIdStr.equals("") && receiverNameStr != null && !receiverNameStr.equals("")) {
            if (receiverIdStr.equals(";;") && receiverNameStr.contains(this.getResources().getString(R.string.sectUserAll))) {
                selectedList = new ArrayList<SelectionPeopleModel>();
                SelectionPeopleModel sp = new SelectionPeopleModel(this.getResources().getString(R.string.sectUserAll),
                        receiverIdStr);
                selectedList.add(sp);
            } else {
                selectedList = new ArrayList<SelectionPeopleModel>();
                String[] nameStr = setNameStrData(receiverNameStr).split(";");
                String[] idStr = setIdStrData(receiverIdStr).split(";");
                for (int i = 0; i < nameStr.length; i++) {
                    if (!nameStr[i].trim().equals("") && !idStr[i].trim().equals("")) {
                        SelectionPeopleModel sp = new SelectionPeopleModel(nameStr[i], idStr[i]);
                        selectedList.add(sp);
                    }
                }
            }
        }
        SelectionRightsModel selectRights = new SelectionRightsModel(false, true, true, true);
        intent.setClass(MessageCreateActivity.this, SelectPeopleFirstActivity.class);
        intent.putExtra("selectRights", selectRights);
        if (selectedList != null && selectedList.size() != 0) {
            intent.putParcelableArrayListExtra("selectedList", (ArrayList) selectedList);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * 取消所有可以获得光标的控件光标
     */
    public void cancelFocus() {
        themeEditText.setFocusableInTouchMode(false);
        themeEditText.setFocusable(false);
        contentEditText.setFocusableInTouchMode(false);
        contentEditText.setFocusable(false);
    }

    /**
     * Results are routed by the activityType extra, not by request code. Trace results run only
     * for types other than SelectionActivity, and they reuse traceFreeStepModel from earlier calls
     * when the returned bundle carries none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            if ("NewContentActivity".equals(data.getExtras().getString("activityType"))) {
                isTipsFlg = true;
                String content = data.getStringExtra("content");
                contentEditText.setText(content);
            }
            // Clears the guard so GetTracePathFlg may open the path screen again.
            if ("PathCommon".equals(data.getExtras().getString("activityType"))) {
                isPathFlg = false;
            }
            if (!"SelectionActivity".equals(data.getExtras().getString("activityType"))) {
                Bundle b = data.getBundleExtra("bundle");
                if (b != null) {
                    traceFreeStepModel = (TraceFreeStepModel) b.getSerializable("traceFreeStepModel");
                }

                if (traceFreeStepModel != null) {
                    infoId = traceFreeStepModel.getId();
                }
                // 消息追踪时从消息得到相应Id
                if (this.isMessageTrace) {
                    infoId = info.getId();
                }
                if ("TraceBranchCommon".equals(data.getExtras().getString("activityType"))) {
                    String selectTraceStep = data.getStringExtra("selectTraceStep");
                    String userIdList = data.getStringExtra("userIdList");
                    executeTraceBranch(selectTraceStep, userIdList);
                } else if ("TracePathSelect".equals(data.getExtras().getString("activityType"))) {
                    isListRefreshFlg = true;
                    doBack(REFRESH_FLAG);

                } else if ("TraceFreeStepSetting".equals(data.getExtras().getString("activityType"))) {
                    // The free-step task takes its two strings in a server-dependent pair:
                    // (nextApproverId, isAndMode) on SERVER_7, otherwise (nextApproverId,
                    // traceActionId); its doInBackground places them to match.
                    if (App.SERVER_FLG.equals(App.SERVER_7)) {
                        String nextApproverId = data.getStringExtra("nextApproverId");
                        String isAndMode = data.getStringExtra("isAndMode");
                        TraceFreeStepSpinnerProgressTask traceFreeStepTask = new TraceFreeStepSpinnerProgressTask(
                                MessageCreateActivity.this, R.string.commonWait, R.string.commonWait);
                        traceFreeStepTask.execute(nextApproverId, isAndMode);
                    } else {
                        String traceActionId = data.getStringExtra("traceActionId");
                        String nextApproverId = data.getStringExtra("nextApproverId");
                        TraceFreeStepSpinnerProgressTask traceFreeStepTask = new TraceFreeStepSpinnerProgressTask(
                                MessageCreateActivity.this, R.string.commonWait, R.string.commonWait);
                        traceFreeStepTask.execute(nextApproverId, traceActionId);
                    }
                    // 全员
                } else if ("TraceFromAll".equals(data.getExtras().getString("activityType"))) {
                    // The next-step map is sent as "" when no step model or map is available.
                    String userIdList = data.getStringExtra("selectionIdStr");
                    String nextStepStr = "";
                    if (traceFreeStepModel != null && traceFreeStepModel.getNextStepMap() != null) {
                        nextStepStr = traceFreeStepModel.getNextStepMap();
                    }
                    executeTraceFromAll(userIdList, nextStepStr);
                    // 指定人选择
                } else if ("TraceSpecified".equals(data.getExtras().getString("activityType"))) {
                    String userIdList = data.getStringExtra("selectionIdStr");
                    String nextStepStr = "";
                    if (traceFreeStepModel != null && traceFreeStepModel.getNextStepMap() != null) {
                        nextStepStr = traceFreeStepModel.getNextStepMap();
                    }
                    executeTraceSpecified(userIdList, nextStepStr);
                    // 角色选择
                } else if ("TraceRoleSelect".equals(data.getExtras().getString("activityType"))) {

                    String roleId = data.getStringExtra("roleId");
                    executeTraceRoleSelect(roleId);
                    // 复杂分支
                } else if ("TraceComplicating".equals(data.getExtras().getString("activityType"))) {
                    String selectedSteps = data.getStringExtra("selectedSteps");
                    executeTraceComplicating(selectedSteps);
                } else if ("TraceBackStep".equals(data.getExtras().getString("activityType"))) {
                    // 被退回用户id
                    String backId = data.getStringExtra("backId");
                    BackStepTask backStepTask = new BackStepTask();
                    backStepTask.execute(backId);
                    // 流程保存并关闭
                } else if ("TracePathSelectOK".equals(data.getExtras().getString("activityType"))) {
                    if (traceFreeStepModel != null) {
                        Toast.makeText(MessageCreateActivity.this, traceFreeStepModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    isListRefreshFlg = true;
                    // 返回
                    doBack(REFRESH_FLAG);
                    // 流程结束并关闭
                } else if (traceFreeStepModel != null && "FINISH".equals(traceFreeStepModel.getTarget())) {
                    if (traceFreeStepModel != null) {
                        Toast.makeText(MessageCreateActivity.this, traceFreeStepModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    isListRefreshFlg = true;
                    // 返回
                    doBack(REFRESH_FLAG);
                    // 加签
                } else if ("TraceAddTagCommon".equals(data.getExtras().getString("activityType"))) {
                    // The three extras are passed in the order AddTagSpinnerProgressTask reads
                    // them: user ids, category, method.
                    AddTagSpinnerProgressTask spinnerProgressTask = new AddTagSpinnerProgressTask(MessageCreateActivity.this,
                            R.string.commonWait, R.string.commonWait);
                    spinnerProgressTask.execute(data.getStringExtra("addUserIdList"),
                            data.getStringExtra("jqCategory"), data.getStringExtra("addTraceMethod"));
                }
            }
        }
    }

    /**
     * 判断是收件人还是抄送人还是密送人
     */
    private void divideSelection() {
        // 内容已修改，返回时提示
        isTipsFlg = true;
        // Routes the picker result to receiver, cc or bcc by isLableFlg and redraws that area's
        // tags.
        if (isLableFlg == 0) {
            receiverIdStr = selectionIdStr;
            receiverNameStr = selectionNameStr;
            linearLayout = this.receiverLinearLayout;
        } else if (isLableFlg == 1) {
            ccIdStr = selectionIdStr;
            ccNameStr = selectionNameStr;
            linearLayout = this.ccLinearLayout;
        } else if (isLableFlg == 2) {
            bccIdStr = selectionIdStr;
            bccNameStr = selectionNameStr;
            linearLayout = this.bccLinearLayout;
        }
        computeAmount(linearLayout, selectionNameStr);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 主题编辑
        if (v.getId() == R.id.theme_detail) {
            themeEditText.setFocusableInTouchMode(true);
            themeEditText.setFocusable(true);
            themeEditText.requestFocus();
        }
        // 内容编辑
        if (v.getId() == R.id.content_detail) {
            contentEditText.setFocusableInTouchMode(true);
            contentEditText.setFocusable(true);
            contentEditText.requestFocus();
        }
        // Returning false leaves the touch unconsumed, so the EditText still gets its normal
        // handling.
        return false;
    }

    @Override
    public void afterUploadImageOrAudio(List<AttachFileModel> files) {
        // isThemeImage, set before the picker or camera was started, decides whether new files are
        // attachments or the theme picture.
        if (!isThemeImage) {
            if (files != null && !files.isEmpty()) {
                isTipsFlg = true;
                attachListView.addFilesUpload(files);

            }
            if (attachFileModelList.size() > 0) {
                attachmentLinearLayout.setVisibility(View.VISIBLE);
                executeScrollDown();
            }
        } else {
            if (files != null && !files.isEmpty()) {
                // With no theme picture yet the files are added; otherwise the first picture is
                // replaced in the view and in themeFiles. Example: themeFiles [old] and files
                // [new] end as [new].
                if(themeFiles.isEmpty()){
                    isTipsFlg = true;
                    themeAttachListView.addFilesUpload(files);
                }else {
                    themeAttachListView.replaceUpload(0,files.get(0));
                    themeFiles.remove(0);
                    themeFiles.addAll(files);
                }

            }
            // The picture section is shown and scrolled into view once at least one picture
            // exists.
            if (themeFiles.size() > 0) {
                uploadPicAttachLayout.setVisibility(View.VISIBLE);
                executeScrollDown();
            }
        }
    }



    /**
     * Required by the upload interface; nothing is done here.
     */
    @Override
    public void fuctionOnClickDetail(String tag) {
    }

    /**
     * Loads the source message for the operation, sent as its number string, for example "2" for a
     * forward. On null the loading view stays and the form is left empty.
     */
    private class CreateMsgTask extends AsyncTask<String, String, MsgInfoModel> {

        @Override
        protected MsgInfoModel doInBackground(String... params) {
            return getMessageManager().replyMsg(mMsgId, mOperation + "");
        }

        @Override
        protected void onPostExecute(MsgInfoModel result) {
            super.onPostExecute(result);
            if (result != null) {
                hideLoading();
                info = result;
                // 设置图片上传词条区域
                if ("1".equals(rankMap.get("pictureMarkFlg"))) {
                    uploadAttachmentsView.changeImagOnClick(true);
                } else {
                    uploadAttachmentsView.changeImagOnClick(false);
                }
                refreshData();
            }
        }
    }

    @Override
    protected void getExListEditContent(Intent data) {
        // Receives the picker's id and name strings and hands them to divideSelection.
        selectionIdStr = "";
        selectionNameStr = "";
        selectionIdStr = data.getStringExtra("selectionIdStr");
        selectionNameStr = data.getStringExtra("selectionNameStr");
        // 收件人和抄送之间的除分
        divideSelection();
    }

    /**
     * Hides the attachment section once the last attachment is removed.
     */
    @Override
    public void afterRemove() {
        if (attachFileModelList == null || attachFileModelList.size() == 0) {
            attachmentLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 发送消息
     */
    private class SendMsgTask extends AsyncTask<String, String, HashMap<String, Object>> {

        @Override
        protected HashMap<String, Object> doInBackground(String... params) {
            return getMessageManager().sendMsg(msgModelType, getUpFileJSON(attachFileModelList), params[0],
                    params[1], receiverIdStr, ccIdStr, bccIdStr, getPicAttchmentAry(), important, needReply, "", htmlFlag);
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            if (resultMap == null) {
                // On null an error toast is shown only when App.info is null.
                if (App.info == null) {
                    CommToast.show(MessageCreateActivity.this, R.string.msgError, 3000);
                }
            } else {
                // Success returns RESULT_OK with refresh extras and closes the page.
                CommToast.show(MessageCreateActivity.this, R.string.msgSuccess, 3000);
                Intent intent = new Intent();
                intent.putExtra("returnFlag", "newRefresh");
                intent.putExtra("FaseNewRefresh", true);
                intent.putExtra("transpondFlg", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 在区域中绘制姓名标签
     *
     * @param linearLayout 收件人，抄送人或密送人所对应的区域
     * @param nameString   人的姓名串
     */
    private void computeAmount(LinearLayout linearLayout, String nameString) {
        linearLayout.removeAllViews();
        String[] nameStr = nameString.split(";");
        for (int i = 0; i < nameStr.length; i++) {
            if (isContinueFlg) {
                currentName = nameStr[i];
                if (!currentName.trim().equals("")) {
                    paintTextView(linearLayout);
                }
            }
        }
    }

    /**
     * 绘制一个姓名标签，剩余宽度不足时显示省略号并停止添加后续标签
     *
     * @param linearLayout 收件人，抄送人或密送人所对应的区域
     */
    private void paintTextView(LinearLayout linearLayout) {
        textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.color_line_blue_people);
        textView.setGravity(Gravity.CENTER);
        // Sizes are multiples of dipPx: text 13, padding 5 and height 25. For example, with dipPx 3
        // the tag is 75 px high with 15 px padding.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipPx * 13);
        textView.setPadding(dipPx * 5, dipPx * 5, dipPx * 5, dipPx * 5);
        LinearLayout.LayoutParams params;
        if (receiverWidth > textWidth) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dipPx * 25);
        } else {
            currentName = "...";
            params = new LinearLayout.LayoutParams(receiverWidth, dipPx * 25);
            isContinueFlg = false;
        }
        textView.setText(currentName);
        params.setMargins(0, 0, dipPx * 5, 0);
        textView.setLayoutParams(params);
        // The listener charges this tag's width against receiverWidth after layout.
        textView.addOnLayoutChangeListener(new TextViewOnLayoutChangeListener());
        linearLayout.addView(textView);
    }

    @Override
    public void changImageOnClick(String type) {
        // "image" and "camera" both open the theme-or-attachment chooser with the same labels; the
        // listeners below carry the type so the chosen target starts the right source.
        if (type.equals("image")) {
            changeImageLayout.setVisibility(View.VISIBLE);
            uploadThemeTextView.setText(this.getResources().getString(R.string.msgNewsPicUpload));
            uploadAttachTextView.setText(this.getResources().getString(R.string.msgAttachmentImgUpload));
        } else if (type.equals("camera")) {
            changeImageLayout.setVisibility(View.VISIBLE);
            uploadThemeTextView.setText(this.getResources().getString(R.string.msgNewsPicUpload));
            uploadAttachTextView.setText(this.getResources().getString(R.string.msgAttachmentImgUpload));
        }
        uploadThemeTextView.setOnClickListener(new UploadThemeOnClickListener(type));
        uploadAttachTextView.setOnClickListener(new UploadAttachOnClickListener(type));

    }

    @Override
    public void onlyUploadThemeImg(String type) {
        isThemeImage = true;
        if (type.equals("image")) {
            Intent intent = new Intent();
            intent.putExtra("singleSelectFlg", true);
            intent.setClass(MessageCreateActivity.this, UploadImageAttachments.class);
            startActivityForResult(intent, REQUEST_IMAGE);
        } else if (type.equals("camera")) {
            Util.takePhoto(this, picPath, "图片文件" + attachNumImag + ".jpeg");
        }
    }

    /**
     * Camera output folder under external storage, built once when the activity instance is
     * created.
     */
    private final String picPath = Environment.getExternalStorageDirectory() + "/" + App.APP_DIR_NAME + "/" + App.BASE_KEY
            + "/" + "camera";

    /**
     * Chooser option for the theme picture: isThemeImage is set true before launching so
     * afterUploadImageOrAudio routes the result to the theme list; gallery picks are
     * single-select.
     */
    private class UploadThemeOnClickListener implements View.OnClickListener {
        private String type;

        public UploadThemeOnClickListener(String type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            isThemeImage = true;
            if (type.equals("image")) {
                Intent intent = new Intent();
                intent.putExtra("singleSelectFlg", true);
                intent.setClass(MessageCreateActivity.this, UploadImageAttachments.class);
                startActivityForResult(intent, REQUEST_IMAGE);
            } else if (type.equals("camera")) {
                Util.takePhoto(MessageCreateActivity.this, picPath, "图片文件" + attachNumImag + ".jpeg");
            }
            changeImageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Chooser option for an attachment picture: isThemeImage is set false and the gallery allows
     * several picks.
     */
    private class UploadAttachOnClickListener implements View.OnClickListener {

        private String type;

        public UploadAttachOnClickListener(String type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            isThemeImage = false;
            if (type.equals("image")) {
                Intent intent = new Intent();
                intent.setClass(MessageCreateActivity.this, UploadImageAttachments.class);
                startActivityForResult(intent, REQUEST_IMAGE);
            } else if (type.equals("camera")) {
                Util.takePhoto(MessageCreateActivity.this, picPath, "图片文件" + attachNumImag + ".jpeg");
            }
            changeImageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Theme pictures serialized to the JSON array string sent with every submission.
     */
    private String getPicAttchmentAry() {
        return Util.getFileJSONArrayString(themeFiles);
    }

    /**
     * 设置基本数据
     *
     * @return 返回JSON字符串
     */
    private String otherData() {
        return otherData(null);
    }

    /**
     * 设置基本数据
     *
     * @return 返回JSON字符串
     */
    private String otherData(String tracePathIndexId) {
        JSONObject otherdata = new JSONObject();
        String title;
        String contentStr = contentEditText.getText().toString();
        if (rankMap.get("needTitleFlg").equals("1")) {
            title = themeEditText.getText().toString();
        } else {
            if (contentStr.length() > 20) {
                title = contentStr.substring(0, 20);
            } else {
                title = contentStr;
            }
        }
        try {
            otherdata.put("receiver", receiverIdStr);
            otherdata.put("cc", ccIdStr);
            otherdata.put("bcc", bccIdStr);
            otherdata.put("msgTitle", title);
            otherdata.put("msgContent", OaBaseTools.encodeBase64StringForCS(contentStr));
            if (info != null) {
                otherdata.put("importance", info.getImportant());
                otherdata.put("needReply", info.getNeedReply());
            } else {
                otherdata.put("importance", 0);
                otherdata.put("needReply", 0);
            }
            otherdata.put("commentary", 0);
            if (tracePathIndexId != null) {
                otherdata.put("tracePathIndexId", tracePathIndexId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return otherdata.toString();

    }

    /**
     * 根据消息实体对象刷新界面
     */
    private void refreshData() {
        if (info != null) {
            if (mOperation == OPERATION_REPLY) {
                moduleNameTextView.setText(this.getResources().getString(R.string.msgReplay)
                        + MessageShowList.MSG_MODULE_NAME);
            } else if (mOperation == OPERATION_REPLY_ALL) {
                moduleNameTextView.setText(this.getResources().getString(R.string.msgReplay)
                        + MessageShowList.MSG_MODULE_NAME);
            } else if (mOperation == OPERATION_FW) {
                moduleNameTextView.setText(this.getResources().getString(R.string.msgRevert)
                        + MessageShowList.MSG_MODULE_NAME);
            }
            if (!isMessageTrace) {
                // Outside trace mode later sends use the list page's module type, which also
                // changes the trace type msgModelType + 100.
                msgModelType = MessageShowList.MSG_MODULE_TYPE;
            }

            themeEditText.setText(info.getTitle());
            // Reset after setting the title, as initData does: setText marks the page as edited.
            isTipsFlg = false;
            computeAmount(receiverLinearLayout, info.getReceiver());
            receiverIdStr = setIdStrData(info.getReceiverId());
            // An empty receiver id wraps to ";" ("" gains a leading ';' and then already ends with
            // one), so it is reset to "" to keep sendOnClick's missing-receiver check working.
            if (receiverIdStr.trim().equals(";")) {
                receiverIdStr = "";
            }
            // Names are wrapped with the id helper, which has the same effect as setNameStrData.
            receiverNameStr = setIdStrData(info.getReceiver());

            // Cc and bcc ids are set only when there are names; otherwise they stay "".
            if (info.getCc() != null && !info.getCc().equals("")) {
                computeAmount(ccLinearLayout, info.getCc());
                ccIdStr = setIdStrData(info.getCcId());
            }
            if (info.getBcc() != null && !info.getBcc().equals("")) {
                computeAmount(bccLinearLayout, info.getBcc());
                bccIdStr = setIdStrData(info.getBccId());
            }

            contentEditText.setText(info.getContent());
            List<AttachFileModel> list = info.getAttachments();
            if (list != null) {
                attachListView.addFilesUpload(list);
            }
            List<AttachFileModel> piclist = info.getPicImageList();
            if (piclist != null) {
                themeAttachListView.addFilesUpload(piclist);
            }
            checkAttachLayoutShowHide();
            checkListForReceiver.addAll(convertToUserMap(info.getReceiverId(), info.getReceiver()));
            checkListForCc.addAll(convertToUserMap(info.getCcId(), info.getCc()));
            checkListForBcc.addAll(convertToUserMap(info.getBccId(), info.getBcc()));

        }
    }

    /**
     * Shows the attachment and picture sections when their lists have entries; it does not hide
     * them.
     */
    private void checkAttachLayoutShowHide(){
        if(!attachFileModelList.isEmpty()){
            attachmentDetailLayout.setVisibility(View.VISIBLE);
            attachmentLinearLayout.setVisibility(View.VISIBLE);
        }
        if(!themeFiles.isEmpty()){
            messageThemeImageAttachId.setVisibility(View.VISIBLE);
            uploadPicAttachLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns id and name strings into people models. Null or empty ids give an empty list; ";;" or
     * ids ending in "*" give one entry with the raw strings. Otherwise both are wrapped and split;
     * example: ids "1;2" and names "x;y" give (1,x) and (2,y), with the blank index 0 skipped.
     */
    private List<SelectionPeopleModel> convertToUserMap(String userIdList, String userNameList) {
        List<SelectionPeopleModel> userList = new ArrayList<>();
        if (userIdList != null && !"".equals(userIdList)) {
            if (!";;".equals(userIdList) && !userIdList.endsWith("*")) {
                String idListStr = setIdStrData(userIdList);
                String nameListStr = setNameStrData(userNameList);
                String[] idAry = idListStr.split(";");
                String[] nameAry = nameListStr.split(";");
                int count = nameAry.length;
                for (int i = 0; i < count; i++) {
                    SelectionPeopleModel userItem = new SelectionPeopleModel();
                    if (idAry[i] != null && !"".equals(idAry[i].trim())) {
                        userItem.setUserId(idAry[i]);
                        userItem.setUserName(nameAry[i]);
                        userList.add(userItem);
                    }
                }
            } else {
                SelectionPeopleModel userItem = new SelectionPeopleModel();
                userItem.setUserId(userIdList);
                userItem.setUserName(userNameList);
                userList.add(userItem);
            }
        }
        return userList;
    }

    /**
     * Adds a missing leading or trailing ';'. Example: "a;b" becomes ";a;b;", ";a;" stays as it
     * is, and "" becomes ";". A null argument throws NullPointerException.
     */
    private String setIdStrData(String userIdList) {
        if (!userIdList.startsWith(";")) {
            userIdList = ";" + userIdList;
        }
        if (!userIdList.endsWith(";")) {
            userIdList = userIdList + ";";
        }
        return userIdList;
    }
    /**
     * Same wrapping as setIdStrData, applied to name strings.
     */
    private String setNameStrData(String userNameList) {
        if (!userNameList.startsWith(";")) {
            userNameList = ";" + userNameList;
        }
        if (!userNameList.endsWith(";")) {
            userNameList = userNameList + ";";
        }
        return userNameList;
    }

    /**
     * Set by the upload listeners and onlyUploadThemeImg before a picker or camera starts; read
     * when the files come back.
     */
    private boolean isThemeImage;

    @Override
    public void checkAttachFileView(String url, String path, boolean update) {

    }

    @Override
    public void afterRemoveThemeImage() {
        if (themeFiles == null || themeFiles.size() == 0) {
            uploadPicAttachLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any subject change marks the page as edited, including changes made by setText, which is why
     * isTipsFlg is cleared after the form presets the subject.
     */
    private class EditChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isTipsFlg = true;
        }
    }

    /**
     * 选择消息追踪路径后的处理
     */
    public void afterSelectMessageTracePath(TraceStepModel traceStep) {

    }

    @Override
    public void flowBackData(Bundle b) {
        if ("data".equals(b.getString("exType"))) {
            TraceStepModel traceStep = (TraceStepModel) b.getSerializable("traceStep");
            afterSelectMessageTracePath(traceStep);
        }
    }

    /**
     * 追踪消息提交反回信息
     */
    class MessageTraceSpinnerProgressTask extends SpinnerProgressTask<Void, TraceFreeStepModel> {
        int state;
        String returnStr = null;

        public MessageTraceSpinnerProgressTask(Context context, int message, int title) {
            super(context, message, title);
            // 进度条
        }

        @Override
        protected TraceFreeStepModel doInBackground(Void... params) {
            if (state == STATE_FINISH) {
                return getMessageManager().sendMsgForTraceByActFinish(
                        getUpFileJSON(attachFileModelList),
                        getPicAttchmentAry(), info.getType() + "", otherData(), info.getId(), "");

            } else {
                return getMessageManager().sendMsgForTraceBySaveTrace(
                        getUpFileJSON(attachFileModelList),
                        getPicAttchmentAry(), info.getType() + "", state + "", otherData(), info.getId(), "");
            }
        }

        @Override
        protected void onPostExecute(TraceFreeStepModel result) {
            super.onPostExecute(result);
            if (result != null) {
                // An error flag only shows the server message and leaves the page open.
                if (result.isErrorFlg()) {
                    CommToast.show(MessageCreateActivity.this, result.getMessage());
                } else {
                    // 得到结果信息
                    String target = result.getTarget();
                    // Kept so later trace screens and the FINISH check in onActivityResult can
                    // read the target and next-step map.
                    traceFreeStepModel = result;
                    // 同意、异议或者强制结束 有不同操作
                    if (state == STATE_AGREE || state == STATE_READ || state == STATE_PROOF
                            || state == STATE_FINISH) {
                        // With a menu view and a target the view dispatches the next trace screen;
                        // otherwise the page shows the message and closes with a list refresh.
                        if (moreOperationView != null && target != null) {
                            moreOperationView
                                    .exDetailDispatch(target, result, attachFileModelList);
                        } else {
                            CommToast.show(MessageCreateActivity.this, result.getMessage());
                            isListRefreshFlg = true;
                            // 返回
                            doBack(REFRESH_FLAG);
                        }
                        // 不同意
                    } else if (state == STATE_DISAGREE) {
                        CommToast.show(MessageCreateActivity.this, result.getMessage());
                        // Disagree closes with DELETE_FLAG instead of a refresh.
                        doBack(DELETE_FLAG);
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation with the action label appended; OK runs saveTraceMind with the given
     * state. The int overload reads the label from a string resource.
     */
    private void clickBtn(int state, String showMsg) {
        CustomPromptOkCancel customPromptOkCancel = new CustomPromptOkCancel(this, state);
        customPromptOkCancel.show(R.string.commonAlert, this.getResources().getString(R.string.commmonSureToDoThis)
                + showMsg);
    }

    private void clickBtn(int state, int showMsgId) {
        CustomPromptOkCancel customPromptOkCancel = new CustomPromptOkCancel(this, state);
        customPromptOkCancel.show(R.string.commonAlert, this.getResources().getString(R.string.commmonSureToDoThis)
                + this.getResources().getString(showMsgId));
    }

    /**
     * 消息追踪确认对话框
     */
    class CustomPromptOkCancel extends PromptOkCancel {
        int state;

        public CustomPromptOkCancel(Context context, int state) {
            super(MessageCreateActivity.this);
            this.state = state;
        }

        @Override
        protected void onOk() {
            saveTraceMind(state);
        }

    }

    /**
     * 提交消息追踪操作
     */
    private void saveTraceMind(int state) {
        // The spinner task shows commonWait for both message and title while it runs.
        MessageTraceSpinnerProgressTask traceSpinnerProgressTask = new MessageTraceSpinnerProgressTask(
                MessageCreateActivity.this, R.string.commonWait, R.string.commonWait);
        traceSpinnerProgressTask.state = state;
        traceSpinnerProgressTask.execute();
    }

    /**
     * 同意按钮点击
     */
    class MessageCreateFragmentAgreeBtnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Agree uses the right button's current label, which may be the server-supplied text.
            clickBtn(STATE_AGREE, rightPartTextView.getText().toString());
        }

    }

    /**
     * 初始化更多操作菜单
     */
    private void setPopMenuData() {
        // Adds entries in the order disagree, add-before, add-after, back and finish, following
        // the trace flags; if any were added the main action is inserted at index 0. Example:
        // disagree and finish flags give [main action, disagree, finish]. The floating button and
        // view are created only for a non-empty list.
        moreList = new ArrayList<MainBottomModel>();
        String disagreeText = (String) dataMap.get("noButtonShow");
        if (trace.isSecretFlg()) {
        }
        if (trace.isDisagreeFlg()) {
            if (disagreeText == null || "".equals(disagreeText.trim())) {
                disagreeText = this.getString(R.string.traceDisagree);
            }
            MainBottomModel mainBottomModel = new MainBottomModel(this.getResources()
                    .getString(R.string.traceDisagree), R.drawable.disagree);
            moreList.add(mainBottomModel);
        }
        if (trace.isAddTagFlg()) {
            MainBottomModel mainBottomModel = new MainBottomModel(this.getResources().getString(
                    R.string.traceAddPersonBefore), R.drawable.sign_before);
            moreList.add(mainBottomModel);
            mainBottomModel = new MainBottomModel(this.getResources().getString(R.string.traceAddPersonAfter),
                    R.drawable.sign_after);
            moreList.add(mainBottomModel);
        }
        if (trace.isLastStepFlg()) {
            MainBottomModel mainBottomModel = new MainBottomModel(this.getResources().getString(R.string.traceBack),
                    R.drawable.refund);
            moreList.add(mainBottomModel);
        }
        if (trace.isOverFlg()) {
            MainBottomModel mainBottomModel = new MainBottomModel(this.getResources()
                    .getString(R.string.traceFinish), R.drawable.trace_finish_detial);
            moreList.add(mainBottomModel);
        }
        if (moreList.size() > 0) {
            MainBottomModel mainBottomModel = new MainBottomModel(rightPartTextView.getText().toString(),
                    R.drawable.trace_finish_detial);
            moreList.add(0, mainBottomModel);
        }
        if (moreList.size() > 0) {
            moreOperationTextView.setVisibility(View.VISIBLE);
            moreOperationView = new MoreOperationView(this, moreList, info.getId(), attachFileModelList);
            moreOperationView.setCloseOnClickInterface(this);
        }

    }

    /**
     * Loads the traced message; the result map carries "message", "trace" and optional
     * "yesButtonShow" and "noButtonShow" texts. Loading is hidden whether or not the load
     * succeeded, and a null result shows the empty placeholder.
     */
    private class GetCreateMessageTrace extends AsyncTask<String, String, HashMap<String, Object>> {

        @Override
        protected HashMap<String, Object> doInBackground(String... params) {
            return getMessageManager().getTraceMsgTypeContent(mMsgId);
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> result) {
            super.onPostExecute(result);
            hideLoading();
            if (result != null) {
                listNoContentImg.setVisibility(View.GONE);
                dataMap = result;
                info = (MsgInfoModel) result.get("message");
                trace = (TraceModel) result.get("trace");
                // refreshData runs before the buttons are set up, so the form is filled even when
                // no trace action is offered.
                refreshData();
                if (trace.isAgreeFlg()) {
                    rightPartTextView.setText(MessageCreateActivity.this.getResources().getString(
                            R.string.traceAgree));
                    // An empty server label falls back to the standard agree text.
                    String agreeStr = (String) dataMap.get("yesButtonShow");
                    if (agreeStr == null || "".equals(agreeStr)) {
                        agreeStr = MessageCreateActivity.this.getString(R.string.traceAgree);
                    }
                    rightPartTextView.setText(agreeStr);
                    // Replaces sendOnClick on the right button with the agree confirmation.
                    rightPartTextView
                            .setOnClickListener(new MessageCreateFragmentAgreeBtnOnClickListener());
                }
                setPopMenuData();
                // 无内容
            } else {
                listNoContentImg.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 获取追踪路径，无路径时直接发送消息
     */
    protected class GetTracePathFlg extends AsyncTask<String, String, List<TraceStepModel>> {
        /**
         * The trace type passed to getTracePathFlg (msgModelType + 100).
         */
        private int traceType;

        public GetTracePathFlg(int traceType) {
            this.traceType = traceType;
        }

        @Override
        protected List<TraceStepModel> doInBackground(String... params) {
            return getBaseManager().getTracePathFlg(traceType);
        }

        @Override
        protected void onPostExecute(List<TraceStepModel> result) {
            super.onPostExecute(result);
            // On null an error toast is shown only when App.info is null.
            if (result == null) {
                if (App.info == null) {
                    CommToast.show(MessageCreateActivity.this, R.string.msgError, 3000);
                }
            } else {
                // No trace path: sends directly. Without a subject field the title is the first 20
                // content characters, and empty content is refused here; with a subject field
                // empty content is allowed.
                if (result.size() == 0) {
                    String title;
                    String contentStr = contentEditText.getText().toString();
                    if (rankMap.get("needTitleFlg").equals("1")) {
                        title = themeEditText.getText().toString();
                    } else {
                        if (contentStr.length() > 20) {
                            title = contentStr.substring(0, 20);
                        } else {
                            if (contentStr.length() == 0) {
                                CommToast.show(MessageCreateActivity.this, R.string.msgPleaseFillInContent,
                                        3000);
                                return;
                            }
                            title = contentStr;
                        }
                    }
                    SendMsgTask sendMsg = new SendMsgTask();
                    sendMsg.execute(title, contentStr);

                } else {
                    // isPathFlg keeps a second tap from opening another path screen until a
                    // PathCommon result clears it. The screen receives the full payload, and its
                    // TracePathSelect or TracePathSelectOK result closes this page.
                    if (!isPathFlg) {
                        isPathFlg = true;
                        Intent intent = new Intent();
                        intent.setClass(MessageCreateActivity.this, TracePathSelectCommonActivity.class);
                        intent.putParcelableArrayListExtra("listData", (ArrayList) result);
                        intent.putParcelableArrayListExtra("attachFileModelList",
                                (ArrayList) attachFileModelList);
                        intent.putExtra("traceType", traceType);
                        intent.putExtra("traceTitle", themeEditText.getText().toString().trim());
                        intent.putExtra("classType", "msg");
                        intent.putExtra("pageName1", "HtMsg0104");
                        intent.putExtra("pageName2", "HtMsg0111");
                        intent.putExtra("attachmentAry", getUpFileJSON(attachFileModelList));
                        intent.putExtra("picAttchmentAry", getPicAttchmentAry());
                        intent.putExtra("msgType", msgModelType + "");
                        intent.putExtra("msgJson", otherData());
                        startActivityForResult(intent, 101);
                        MessageCreateActivity.this
                                .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
        }
    }

    private class TextViewOnLayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            // Runs after each name tag is laid out. It subtracts the tag's width plus its right
            // margin (dipPx * 5) from the remaining width. Example: with 300 px left, an 80 px tag
            // and dipPx 2, 300 - 80 - 10 = 210 px remain. It fires on every layout change of the
            // tag, so each relayout subtracts again.
            textWidth = v.getWidth();
            receiverWidth = receiverWidth - textWidth - dipPx * 5;
        }

    }

    private class LayoutOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Removes itself after the first global layout, so the full width is recorded once;
            // recodeReceiver is the value each picker launch restores to receiverWidth.
            receiverLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            receiverWidth = receiverLinearLayout.getWidth();
            recodeReceiver = receiverLinearLayout.getWidth();
        }
    }

    /**
     * 选择追踪分支步骤 步骤为分支步骤 就只能选择一个追踪人
     */
    public void executeTraceBranch(String selectTraceStep, String userIdList) {
        JSONArray jsonAry = new JSONArray();
        JSONObject stepJson = new JSONObject();
        try {
            stepJson.put("tracePathDetailId", selectTraceStep);
            if (userIdList != null) {
                if (userIdList.endsWith(";")) {
                    stepJson.put("userIdList", ";" + userIdList);
                } else {
                    stepJson.put("userIdList", ";" + userIdList + ";");
                }
            } else {
                stepJson.put("userIdList", "");
            }
            jsonAry.put(stepJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String selectTraceSteps = jsonAry.toString();
        TraceBranchSpinnerProgressTask traceBranchTask = new TraceBranchSpinnerProgressTask(
                MessageCreateActivity.this, R.string.commonWait, R.string.commonWait);
        traceBranchTask.execute(selectTraceSteps);
    }

    /**
     * 分支后续步骤全员选择
     */
    public void executeTraceFromAll(String userIdList, String nextStepMap) {
        TraceFromAllSpinnerProgressTask traceFromAllTask = new TraceFromAllSpinnerProgressTask(
                MessageCreateActivity.this, R.string.commonWait, R.string.commonWait);
        // 人员id串，后续步骤
        traceFromAllTask.execute(userIdList, nextStepMap);
    }

    /**
     * 指定人选择
     */
    public void executeTraceSpecified(String selectedUserList, String nextStepMap) {
        TraceSpecifiedSpinnerProgressTask traceSpecifiedTask = new TraceSpecifiedSpinnerProgressTask(
                MessageCreateActivity.this, R.string.commonWait, R.string.commonWait);
        traceSpecifiedTask.execute(selectedUserList, nextStepMap);
    }

    /**
     * 角色选择
     */
    public void executeTraceRoleSelect(String roleId) {
        TraceRoleSelectSpinnerProgressTask traceRoleSelectTask = new TraceRoleSelectSpinnerProgressTask(
                MessageCreateActivity.this, R.string.commonWait, R.string.commonWait);
        // 角色id
        traceRoleSelectTask.execute(roleId);
    }

    /**
     * 复杂分支选择
     */
    public void executeTraceComplicating(String selectedSteps) {
        TraceComplicatingSpinnerProgressTask traceComplicatingTask = new TraceComplicatingSpinnerProgressTask(
                MessageCreateActivity.this, R.string.commonWait, R.string.commonWait);
        // 步骤id
        traceComplicatingTask.execute(selectedSteps);
    }


    /**
     * 加签
     */
    private class AddTagSpinnerProgressTask extends SpinnerProgressTask<String, TraceResultModel> {

        public AddTagSpinnerProgressTask(Context context, int message, int title) {
            super(context, message, title);
            // 进度条
        }

        @Override
        protected TraceResultModel doInBackground(String... params) {
            return getMessageManager().sendMsgForTraceByAddPerson(
                    getUpFileJSON(attachFileModelList), getPicAttchmentAry(), info.getType() + "", otherData(), info.getId(), params[0], params[1], params[2], "");
        }

        @Override
        protected void onPostExecute(TraceResultModel result) {
            super.onPostExecute(result);
            if (result == null) {
                CommToast.show(MessageCreateActivity.this, R.string.traceOperateErr);
            } else {
                if (result.isErrorFlag()) {
                    CommToast.show(MessageCreateActivity.this, result.getResultInfo());
                } else {
                    CommToast.show(MessageCreateActivity.this, result.getResultInfo());
                    isListRefreshFlg = true;
                    // 返回
                    doBack(REFRESH_FLAG);
                }
            }
        }
    }


    /**
     * 后续步骤分支全员加载
     */
    private class TraceFromAllSpinnerProgressTask extends
            SpinnerProgressTask<String, TraceResultModel> {

        public TraceFromAllSpinnerProgressTask(Context context, int message,
                                               int title) {
            super(context, message, title);
        }

        @Override
        protected TraceResultModel doInBackground(
                String... params) {
            return getMessageManager().sendMsgForTraceBySelectUser(
                    getUpFileJSON(attachFileModelList),
                    getPicAttchmentAry(), msgModelType + "",
                    otherData(), infoId, params[0], "",
                    params[1]);
        }

        @Override
        protected void onPostExecute(
                TraceResultModel result) {
            super.onPostExecute(result);
            if (result == null) {
                CommToast.show(MessageCreateActivity.this,
                        R.string.traceOperateErr);
            } else {
                CommToast.show(MessageCreateActivity.this,
                        result.getResultInfo());

                if (!result.isErrorFlag()) {
                    isListRefreshFlg = true;
                    // 返回
                    doBack(REFRESH_FLAG);
                }
            }
        }
    }

    /**
     * 指定人选择加载
     */
    private class TraceSpecifiedSpinnerProgressTask extends
            SpinnerProgressTask<String, TraceResultModel> {

        public TraceSpecifiedSpinnerProgressTask(Context context, int message,
                                                 int title) {
            super(context, message, title);
        }

        @Override
        protected TraceResultModel doInBackground(
                String... params) {
            return getMessageManager().sendMsgForTraceBySelectUser(
                    getUpFileJSON(attachFileModelList),
                    getPicAttchmentAry(), msgModelType + "",
                    otherData(), infoId, params[0], "",
                    params[1]);
        }

        @Override
        protected void onPostExecute(
                TraceResultModel result) {
            super.onPostExecute(result);
            if (result == null) {
                CommToast.show(MessageCreateActivity.this,
                        R.string.traceOperateErr);
            } else {
                CommToast.show(MessageCreateActivity.this,
                        result.getResultInfo());

                if (!result.isErrorFlag()) {
                    isListRefreshFlg = true;
                    // 返回
                    doBack(REFRESH_FLAG);
                }
            }
        }
    }

    /**
     * 分支加载
     */
    private class TraceBranchSpinnerProgressTask extends
            SpinnerProgressTask<String, TraceResultModel> {

        public TraceBranchSpinnerProgressTask(Context context, int message,
                                              int title) {
            super(context, message, title);
        }

        @Override
        protected TraceResultModel doInBackground(
                String... params) {
            return getMessageManager().sendMsgForTraceBySelectStep(
                    getUpFileJSON(attachFileModelList),
                    getPicAttchmentAry(), msgModelType + "",
                    otherData(), infoId, params[0], "");
        }

        @Override
        protected void onPostExecute(
                TraceResultModel result) {
            super.onPostExecute(result);
            if (result != null) {
                CommToast.show(MessageCreateActivity.this,
                        result.getResultInfo());
                if (!result.isErrorFlag()) {
                    isListRefreshFlg = true;
                    // 返回
                    doBack(REFRESH_FLAG);
                }
            }
        }
    }

    /**
     * 复杂分支
     */
    private class TraceComplicatingSpinnerProgressTask extends
            SpinnerProgressTask<String, TraceResultModel> {

        public TraceComplicatingSpinnerProgressTask(Context context,
                                                    int message, int title) {
            super(context, message, title);
            // 进度条
        }

        @Override
        protected TraceResultModel doInBackground(
                String... params) {
            return getMessageManager().sendMsgForTraceBySelectStep(
                    getUpFileJSON(attachFileModelList),
                    getPicAttchmentAry(), msgModelType + "",
                    otherData(), infoId, params[0], "");
        }

        @Override
        protected void onPostExecute(
                TraceResultModel result) {
            super.onPostExecute(result);
            if (result == null) {
                CommToast.show(MessageCreateActivity.this,
                        R.string.traceOperateErr);
            } else {
                CommToast.show(MessageCreateActivity.this,
                        result.getResultInfo());
                if (!result.isErrorFlag()) {
                    isListRefreshFlg = true;
                    // 返回
                    doBack(REFRESH_FLAG);
                }
            }
        }
    }

    /**
     * 角色选择加载
     */
    private class TraceRoleSelectSpinnerProgressTask extends
            SpinnerProgressTask<String, TraceResultModel> {

        public TraceRoleSelectSpinnerProgressTask(Context context,
                                                  int message, int title) {
            super(context, message, title);
            // 进度条
        }

        @Override
        protected TraceResultModel doInBackground(
                String... params) {
            return getMessageManager().sendMsgForTraceBySelectRole(
                    getUpFileJSON(attachFileModelList),
                    getPicAttchmentAry(), msgModelType + "",
                    otherData(), infoId, params[0], "");
        }

        @Override
        protected void onPostExecute(
                TraceResultModel result) {
            super.onPostExecute(result);
            if (result == null) {
                CommToast.show(MessageCreateActivity.this,
                        R.string.traceOperateErr);
            } else {
                CommToast.show(MessageCreateActivity.this,
                        result.getResultInfo());
                if (!result.isErrorFlag()) {
                    isListRefreshFlg = true;
                    // 返回
                    doBack(REFRESH_FLAG);
                }
            }
        }
    }

    /**
     * Returns the trace to an earlier step and reads a plain-string reply. A reply beginning with
     * "success" closes the page, showing the text after the first ';' if any: "success;done" shows
     * "done". Any other reply is shown as is, and null shows nothing.
     */
    private class BackStepTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String selStepId = params[0];
            return getMessageManager().sendMsgForTraceByBackStep(
                    getUpFileJSON(attachFileModelList), getPicAttchmentAry(), msgModelType + "", otherData(),
                    infoId, selStepId, "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.startsWith("success")) {
                    String[] resultParts = result.split(";");
                    if (resultParts.length > 1) {
                        CommToast.show(MessageCreateActivity.this, resultParts[1]);
                    }
                    isListRefreshFlg = true;
                    // 返回
                    doBack(REFRESH_FLAG);
                } else {
                    CommToast.show(MessageCreateActivity.this, result);
                }
            }
        }
    }

    /**
     * 自由步骤设置
     */
    private class TraceFreeStepSpinnerProgressTask extends
            SpinnerProgressTask<String, TraceResultModel> {

        public TraceFreeStepSpinnerProgressTask(Context context, int message,
                                                int title) {
            super(context, message, title);
            // 进度条
        }

        @Override
        protected TraceResultModel doInBackground(String... params) {
            // SERVER_7 sends (infoId, nextApproverId, isAndMode, ""); other servers send (infoId,
            // "", nextApproverId, traceActionId, "").
            if (App.SERVER_FLG.equals(App.SERVER_7)) {
                return getMessageManager().sendMsgForTraceBySelectFree(
                        getUpFileJSON(attachFileModelList),
                        getPicAttchmentAry(),
                        msgModelType + "",
                        otherData(),
                        infoId,
                        params[0],
                        params[1],
                        "");
            } else {
                return getMessageManager().sendMsgForTraceBySelectFree(
                        getUpFileJSON(attachFileModelList),
                        getPicAttchmentAry(),
                        msgModelType + "",
                        otherData(),
                        infoId, "",
                        params[0],
                        params[1], "");
            }
        }

        @Override
        protected void onPostExecute(
                TraceResultModel result) {
            super.onPostExecute(result);
            if (result == null) {
                CommToast.show(MessageCreateActivity.this,
                        R.string.traceOperateErr);
            } else {
                CommToast.show(MessageCreateActivity.this,
                        result.getResultInfo());
                if (!result.isErrorFlag()) {
                    isListRefreshFlg = true;
                    // 返回
                    doBack(REFRESH_FLAG);
                }
            }
        }
    }

    /**
     * 从文档中心选择文件后加入附件列表
     */
    private class UploadFileFromDocCenterCallBack implements UploadDocCenterFileListAct.UploadFileFromDocCenter {

        @Override
        public void uploadFileFromDocCenter(String uploadFileNameAryJArrayString) {
            List<AttachFileModel> files = Util.getFileListByJSONStr(uploadFileNameAryJArrayString);
            if (files != null && !files.isEmpty()) {
                isTipsFlg = true;
                attachListView.addFilesUpload(files);
            }
            if (attachFileModelList.size() > 0) {
                attachmentLinearLayout.setVisibility(View.VISIBLE);
                executeScrollDown();
            }
        }

    }

    /**
     * Lets the floating menu button be dragged: a horizontal move of more than 5 px from the press
     * point, for example press at 100 and move to 106, hands the event to autoMouse and sets
     * isMoveFlg. Only X is compared. Returning false keeps the click listener working.
     */
    private class MoveOnTouchListener implements View.OnTouchListener {
        private int downX;
        private int upX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    upX = (int) event.getX();
                    if ((upX - downX) > 5 || (downX - upX) > 5) {
                        moreOperationTextView.autoMouse(event);
                        isMoveFlg = true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isMoveFlg = false;
                    downX = (int) event.getX();
                }
            }
            return false;
        }

    }

    /**
     * Confirmation requested by a more-operation menu entry.
     */
    @Override
    public void buttonOnClick(int state, int showMsgId) {
        clickBtn(state, showMsgId);

    }

    /**
     * Close requested by the more-operation view; the list is refreshed.
     */
    @Override
    public void setCloseOnClick() {
        isListRefreshFlg = true;
        doBack( REFRESH_FLAG);
    }

    /**
     * Every exit path ends here: RESULT_OK with the return flag, the refresh flag and checkMsgFlg,
     * then finish.
     */
    private void doBack(String returnFlag) {
        Intent intent = new Intent();
        intent.putExtra("returnFlag", returnFlag);
        intent.putExtra("isListRefreshFlg", isListRefreshFlg);
        intent.putExtra("checkMsgFlg", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Hardware back closes through doBack without the isTipsFlg check the title-bar back button
     * makes.
     */
    @Override
    public void onBackPressed() {
        doBack(REFRESH_FLAG);
    }


    @Override
    public void checkAttachFileView(AttachmentDetailAct attachmentDetailAct, String url, String path) {
    }

    /**
     * Deleting an attachment counts as an edit for the leave-page prompt.
     */
    @Override
    public void createDeleteNotice() {
        isTipsFlg = true;
    }

    /**
     * Callback the base goBack uses to close the page through doBack.
     */
    private class ClickGoBackInterfaceImp implements NewAct.ClickGoBackInterface {

        @Override
        public void goBack() {
            doBack(REFRESH_FLAG);
        }
    }

    /**
     * Runs the base handling and then closes with a refresh result.
     */
    @Override
    public void backToLastActivity() {
        super.backToLastActivity();
        doBack( REFRESH_FLAG);
    }
}
