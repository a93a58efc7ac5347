package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.business.group.file.GroupFileListActivity;
import cn.lanvelio.minddoctor.business.group.member.MyGroupMemberListActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.PharmacyActivity;
import cn.lanvelio.minddoctor.business.patient.detail.PatientDetailActivity;
import cn.rongcloud.im.ui.activity.ConversationActivity;
import cn.rongcloud.im.ui.activity.ConversationActivityCustomService;
import cn.rongcloud.im.ui.activity.meeting.MeetingActivity;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStream;
import io.rong.imkit.message.YGGaugeMessage;
import io.rong.imkit.message.YGSystemNoticeMessage;
import io.rong.cloud.RongCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** IM and video consultation: chats with patients and customer service, the meeting room, its plugins, groups, calls. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    private BackendServer server;
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        RongCloud.reset();
        // the seeded certified consultant, logged in, with the IM token that login gave
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
        BaseApplication.getInstance().setRongCloudToken("rong-token-dr-0001");
        SpUtils.getInstance().putBoolean("is_sure_agreement", true, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String page(String pageId, String params) {
        return "{\"action\":\"page\",\"data\":{\"pageId\":\"" + pageId + "\",\"params\":" + params + "}}";
    }

    private static String text(Message message) {
        return ((TextMessage) message.getContent()).getContent();
    }

    /** B33: an H5 page asks for the customer-service assistant; the chat opens with its history, a sent message reaches it. */
    @Test
    public void customerServiceChatOpens() {
        phone.start(MainActivity.class, null);
        RongCloud.Peer assistant = RongCloud.peer("kf-001");
        phone.start(WebActivity.class, new Intent().putExtra(WebActivity.KEY_H5_URL, "https://m.clinic-app.example/doctor/app/#/help"));
        phone.callJs("body", "bandroid", "goToAppPage", page("keFu", "{}"));
        phone.waitForActivity(ConversationActivityCustomService.class);
        phone.waitForView("医助小周");
        phone.waitForView("您好，我是您的专属医助，备案资料有问题可以随时问我。");
        phone.type("rc_edit_text", "备案还要多久？");
        phone.tap("发送");
        phone.waitForView("备案还要多久？");
        assertEquals(1, assistant.received().size());
        assertEquals("备案还要多久？", text(assistant.received().get(0)));
        assistant.send(Conversation.ConversationType.PRIVATE, "rong-token-dr-0001", TextMessage.obtain("一般三个工作日。"));
        phone.waitForView("一般三个工作日。");
        // ending the consultation asks first: cancelled, it stays open
        phone.tap("结束咨询");
        phone.tap("取消");
        phone.tap("结束咨询");
        phone.tap("确定");
        phone.waitUntil(() -> phone.find("结束咨询") == null, "the consultation ended");
        // opened again, the ended consultation offers no second end
        phone.back();
        phone.callJs("body", "bandroid", "goToAppPage", page("keFu", "{}"));
        phone.waitForActivity(ConversationActivityCustomService.class);
        phone.waitForView("医助小周");
        assertNull(phone.find("结束咨询"));
    }

    private RCRTCResourceState state(String room, String userId, RCRTCMediaType type) {
        for (RCRTCStream stream : RongCloud.published(room, userId)) {
            if (stream.getMediaType() == type) return stream.getResourceState();
        }
        return null;
    }

    /**
     * A44, B35: from the patient's record the doctor joins the consultation room, sees the patient's video when the
     * patient joins, mutes, turns the camera off and ends the consultation: the notice reaches the group, the room is left.
     */
    @Test
    public void videoConsultationRunsAndEnds() {
        phone.start(MainActivity.class, null);
        RongCloud.Peer patient = RongCloud.peer("pt-002");
        phone.start(PatientDetailActivity.class, new Intent().putExtra("data", "pt-002").putExtra("Bdata", "ap-201"));
        phone.waitForView("dialog_icon");
        // the network drops: the app asks to try again and reconnects
        RongIMClient.getInstance().disconnect();
        phone.tap("dialog_icon");
        phone.waitForToast("请稍后重试");
        phone.tap("dialog_icon");
        phone.waitForActivity(MeetingActivity.class);
        phone.waitForView("诊室—王芳");
        phone.waitForView("对方不在线");
        phone.waitUntil(() -> RongCloud.members("ap-201").contains("rong-token-dr-0001"), "the doctor in the room");
        patient.joinRoom("ap-201", true);
        phone.waitUntil(() -> phone.find("对方不在线") == null, "the patient's video");
        assertEquals(1, ((ViewGroup) phone.find("fl_video_main")).getChildCount());
        phone.tap("mute_layout");
        phone.waitForView("取消静音");
        assertEquals(RCRTCResourceState.DISABLED, state("ap-201", "rong-token-dr-0001", RCRTCMediaType.AUDIO));
        phone.tap("open_video_layout");
        assertEquals(RCRTCResourceState.DISABLED, state("ap-201", "rong-token-dr-0001", RCRTCMediaType.VIDEO));
        // the patient drops out and comes back
        patient.leaveRoom("ap-201");
        phone.waitForView("对方不在线");
        patient.joinRoom("ap-201", true);
        phone.waitUntil(() -> phone.find("对方不在线") == null, "the patient's video again");
        phone.tap("结束");
        phone.tap("结束咨询");
        phone.waitForView("结束确认");
        phone.tap("确认");
        phone.waitForView("本次问诊已结束...");
        Message notice = patient.received().get(patient.received().size() - 1);
        assertEquals("gp-ap-201", notice.getTargetId());
        assertEquals("本次问诊已结束，请遵医嘱！", ((YGSystemNoticeMessage) notice.getContent()).getContent());
        assertEquals(Collections.singletonList("pt-002"), RongCloud.members("ap-201"));
        patient.leaveRoom("ap-201");
    }

    /** Opens the consultation room of this appointment from the patient's record, with IM connected. */
    private void enterRoom(String patientOpenId, String refOpenId) {
        phone.start(MainActivity.class, null);
        phone.start(PatientDetailActivity.class, new Intent().putExtra("data", patientOpenId).putExtra("Bdata", refOpenId));
        phone.waitForView("dialog_icon");
        phone.tap("dialog_icon");
        phone.waitForActivity(MeetingActivity.class);
    }

    /** B36: in the room's chat the doctor and the patient talk; 开具处方 opens the pharmacy, 填就诊记录 the record. */
    @Test
    public void meetingChatAndPlugins() {
        RongCloud.Peer patient = RongCloud.peer("pt-002");
        enterRoom("pt-002", "ap-201");
        phone.waitForView("诊室—王芳");
        phone.tap("chat_layout");
        phone.waitForView("医生，我已经在诊室了。");
        phone.type("rc_edit_text", "好的，我们开始吧。");
        phone.tap("发送");
        phone.waitForView("好的，我们开始吧。");
        assertEquals("好的，我们开始吧。", text(patient.received().get(0)));
        patient.send(Conversation.ConversationType.GROUP, "gp-ap-201", TextMessage.obtain("最近总是早醒。"));
        phone.waitForView("最近总是早醒。");
        phone.tap("开具处方");
        PharmacyActivity pharmacy = phone.waitForActivity(PharmacyActivity.class);
        assertEquals("ap-201", pharmacy.getIntent().getStringExtra("disease_openid"));
        phone.back();
        phone.waitForActivity(MeetingActivity.class);
        phone.tap("填就诊记录");
        PatientDetailActivity record = phone.waitForActivity(PatientDetailActivity.class);
        assertEquals("pt-002", record.getIntent().getStringExtra("data"));
        // the room's visit (ap-201, started), not today's booking
        phone.waitForView("电子病历");
        assertNull(phone.find("start_receiving"));
        // what the patient writes while the doctor is signed out (设置 → 退出登录) arrives when IM connects again
        BaseApplication.getInstance().logout2();
        patient.send(Conversation.ConversationType.GROUP, "gp-ap-201", TextMessage.obtain("昨晚又醒了两次。"));
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
        BaseApplication.getInstance().connectImWithSavedToken(); // as the login does
        enterRoom("pt-002", "ap-201");
        phone.tap("chat_layout");
        phone.waitForView("昨晚又醒了两次。");
    }

    /** B36: a consultation gives no prescription rights; its record plugin opens the record. */
    @Test
    public void consultationHasNoPrescriptionRights() {
        enterRoom("pt-001", "ap-101");
        phone.waitForView("本次咨询已结束...");
        phone.tap("chat_layout");
        phone.waitForView("开具处方");
        phone.tap("开具处方");
        phone.waitForToast("您暂无处方权限");
        assertEquals(MeetingActivity.class, phone.current().getClass());
        phone.tap("填咨询记录");
        PatientDetailActivity record = phone.waitForActivity(PatientDetailActivity.class);
        assertEquals("pt-001", record.getIntent().getStringExtra("data"));
        // the room's consultation (ap-101, ended), not today's booking
        phone.waitForView("consultation_top_layout");
        assertNull(phone.find("start_receiving"));
    }

    /** B37: the doctor pushes a scale picked on the H5 page; the link reaches the group; the result history opens. */
    @Test
    public void scaleIsPushedAndHistoryOpens() {
        RongCloud.Peer patient = RongCloud.peer("pt-002");
        enterRoom("pt-002", "ap-201");
        phone.waitForView("诊室—王芳");
        phone.tap("chat_layout");
        phone.waitForView("推送量表");
        phone.tap("推送量表");
        phone.waitForActivity(WebActivity.class);
        // the page sends back nothing and closes: nothing is pushed
        phone.callBridge("body", "useAppMethods", "{\"action\":\"getData\",\"data\":{\"type\":\"closeAllWebPage\"}}");
        phone.waitForActivity(MeetingActivity.class);
        assertTrue(patient.received().isEmpty());
        phone.tap("推送量表");
        phone.waitForActivity(WebActivity.class);
        phone.callBridge("body", "useAppMethods", "{\"action\":\"getData\",\"data\":{\"type\":\"sendAppScale\",\"params\":"
                + "{\"id\":17,\"title\":\"请填写量表\",\"scaleTitle\":\"抑郁自评量表（SDS）\",\"url\":\"https://m.clinic.example/scale/17\"}}}");
        phone.waitForActivity(MeetingActivity.class);
        phone.waitForView("请填写量表\n抑郁自评量表（SDS）");
        YGGaugeMessage link = (YGGaugeMessage) patient.received().get(0).getContent();
        assertTrue(link.getMsgContent().contains("https://m.clinic.example/scale/17?fromType=app&patientOpenId=pt-002"));
        // the patient's scale message whose link text is not in its text shows
        YGGaugeMessage done = YGGaugeMessage.obtain("量表已完成", "查看结果", "https://m.clinic.example/scale/17", 17L, "evaluation");
        done.setContent("量表已完成\nSDS");
        patient.send(Conversation.ConversationType.GROUP, "gp-ap-201", done);
        phone.waitForView("量表已完成\nSDS");
        // the chat, the scale history and the appointment stay when the phone turns
        phone.rotate();
        phone.waitForView("量表已完成\nSDS");
        phone.back();
        phone.tap("more_info_layout");
        phone.tap("gauge_info_layout");
        phone.waitForView("焦虑自评量表（SAS）");
        phone.rotate();
        phone.waitForView("焦虑自评量表（SAS）");
        // 预约信息: the room's appointment, with its way and symptoms; × closes it
        phone.back();
        phone.tap("more_info_layout");
        phone.tap("appointment_info_layout");
        phone.waitForView("咨询方式：视频");
        phone.rotate();
        phone.waitForView("咨询方式：视频");
        phone.waitForView("睡不着，早醒。");
        phone.tap("close_icon");
        phone.waitUntil(() -> phone.find("睡不着，早醒。") == null, "the appointment closed");
        assertEquals(MeetingActivity.class, phone.current().getClass());
    }

    /** B38: an H5 page opens the chat with a patient; without IM it asks to reconnect; messages go both ways. */
    @Test
    public void patientChatFromH5Page() {
        phone.start(MainActivity.class, null);
        RongCloud.Peer patient = RongCloud.peer("pt-001");
        phone.start(WebActivity.class, new Intent().putExtra(WebActivity.KEY_H5_URL, "https://m.clinic-app.example/doctor/app/#/patients"));
        String chat = "{\"action\":\"page\",\"data\":{\"pageId\":\"chatPatient\",\"params\":{\"moduleType\":\"online_consultation\",\"refOpenId\":\"ap-101\"}}}";
        RongIMClient.getInstance().disconnect();
        phone.callBridge("body", "useAppMethods", chat);
        phone.waitForToast("咨询连接失败，请重新连接");
        RongIMClient.connect("rong-token-dr-0001", null);
        phone.callBridge("body", "useAppMethods", chat);
        phone.waitForActivity(ConversationActivity.class);
        phone.waitForView("张伟");
        phone.waitForView("睡前一小时不要看手机，我们下次咨询再细谈。");
        phone.type("rc_edit_text", "今晚睡得怎么样？");
        phone.tap("发送");
        phone.waitForView("今晚睡得怎么样？");
        assertEquals("今晚睡得怎么样？", text(patient.received().get(0)));
        patient.send(Conversation.ConversationType.PRIVATE, "rong-token-dr-0001", TextMessage.obtain("比昨天好一些。"));
        phone.waitForView("比昨天好一些。");
    }

    /** A52, A53: a group message's notification opens the group chat, whose options show its members, and its files and folders. */
    @Test
    public void groupMembersAndFiles() throws Exception {
        phone.start(MainActivity.class, null);
        RongCloud.Peer member = RongCloud.peer("pt-002");
        member.send(Conversation.ConversationType.GROUP, "gp-001", TextMessage.obtain("大家这周睡得怎么样？"));
        phone.tapNotification();
        phone.waitForView("焦虑症康复交流群");
        phone.waitForView("大家这周睡得怎么样？");
        phone.tap("群选项");
        phone.tap("群成员");
        phone.waitForActivity(MyGroupMemberListActivity.class);
        phone.waitForView("王芳");
        phone.waitForView("34岁");
        phone.back();
        phone.tap("群选项");
        phone.tap("群文件");
        phone.waitForActivity(GroupFileListActivity.class);
        phone.waitForView("群公告.pdf");
        assertTrue(phone.find("放松训练.mp3") == null);
        phone.tap("康复资料");
        phone.waitForView("放松训练.mp3");
        phone.waitForView("睡眠日记模板.xlsx");
        assertTrue(phone.find("群公告.pdf") == null);
    }

    /** A7: the account logs in on another device: a popup tells so, then the login screen opens. */
    @Test
    public void loggedInElsewhereSignsOut() {
        phone.start(MainActivity.class, null);
        RongCloud.Peer otherPhone = RongCloud.peer("rong-token-dr-0001");
        phone.waitForView("您的账号在另一台设备登录\n如非本人请及时修改密码");
        assertEquals("", BaseApplication.getInstance().getToken());
        phone.tap("确定");
        phone.waitForActivity(LoginActivity.class);
        assertTrue(!otherPhone.isKicked());
    }

    /** B39: a video call from the patient chat reports its invite, accept and hang-up (a cancelled call too). */
    @Test
    public void callReportsInviteAcceptAndHangUp() {
        phone.start(MainActivity.class, null);
        RongCloud.Peer patient = RongCloud.peer("pt-001");
        phone.start(WebActivity.class, new Intent().putExtra(WebActivity.KEY_H5_URL, "https://m.clinic-app.example/doctor/app/#/patients"));
        phone.callBridge("body", "useAppMethods", "{\"action\":\"page\",\"data\":{\"pageId\":\"chatPatient\",\"params\":"
                + "{\"moduleType\":\"online_consultation\",\"refOpenId\":\"ap-101\"}}}");
        phone.waitForActivity(ConversationActivity.class);
        // called by mistake: hung up before the patient answers
        phone.waitForView("视频通话");
        // each call button shows its icon above the title
        for (String call : new String[]{"语音通话", "视频通话"}) {
            assertTrue(((TextView) phone.find(call)).getCompoundDrawables()[1].getBounds().height() > 0);
        }
        phone.tap("视频通话");
        phone.waitForView("正在等待对方接听…");
        assertEquals("rong-token-dr-0001", patient.incomingCall());
        phone.tap("挂断");
        phone.waitForActivity(ConversationActivity.class);
        phone.tap("视频通话");
        phone.waitForView("正在等待对方接听…");
        patient.acceptCall();
        phone.waitForView("通话中");
        phone.tap("挂断");
        phone.waitForActivity(ConversationActivity.class);
        phone.waitUntil(() -> JSON.parseArray(server.accountData("13800000001", "callEvents")).size() == 5, "five call reports");
        JSONArray events = JSON.parseArray(server.accountData("13800000001", "callEvents"));
        assertEquals("invite", events.getJSONObject(0).getString("event"));
        assertEquals("ap-101", events.getJSONObject(0).getString("refOpenId"));
        assertEquals("consult", events.getJSONObject(0).getString("moduleType"));
        assertEquals("hangup", events.getJSONObject(1).getString("event"));
        assertEquals(0, events.getJSONObject(1).getIntValue("reason"));
        assertEquals("accept", events.getJSONObject(3).getString("event"));
        assertEquals("ap-101", events.getJSONObject(3).getString("consultingId"));
        assertEquals("hangup", events.getJSONObject(4).getString("event"));
        assertEquals(2, events.getJSONObject(4).getIntValue("reason"));
        assertEquals(events.getJSONObject(3).getString("callId"), events.getJSONObject(4).getString("callId"));
    }

    private void chatFromH5(String moduleType, String refOpenId) {
        phone.callBridge("body", "useAppMethods", "{\"action\":\"page\",\"data\":{\"pageId\":\"chatPatient\",\"params\":"
                + "{\"moduleType\":\"" + moduleType + "\",\"refOpenId\":\"" + refOpenId + "\"}}}");
        phone.waitForActivity(ConversationActivity.class);
    }

    /** Ending a chat's consultation: one not yet started is refused with the server's word; a running one ends. */
    @Test
    public void endingChatConsultation() {
        phone.start(MainActivity.class, null);
        phone.start(WebActivity.class, new Intent().putExtra(WebActivity.KEY_H5_URL, "https://m.clinic-app.example/doctor/app/#/patients"));
        chatFromH5("online_consultation", "ap-001");
        phone.waitForView("结束咨询");
        phone.tap("结束咨询");
        phone.tap("确定");
        phone.waitForToast("尚未开始");
        phone.waitForView("结束咨询");
        phone.back();
        phone.waitForActivity(WebActivity.class);
        chatFromH5("online_medical", "ap-201");
        phone.waitForView("结束问诊");
        phone.tap("结束问诊");
        phone.tap("确定");
        phone.waitUntil(() -> phone.find("结束问诊") == null, "the consultation ended");
        phone.back();
        phone.waitForActivity(WebActivity.class);
        chatFromH5("online_medical", "ap-201");
        phone.waitForView("王芳");
        assertTrue(phone.find("结束问诊") == null);
    }
}
