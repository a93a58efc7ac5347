package app.push.model;

/**
 * 推送状态类的基类（PushStatus 继承它）；PushStatus 的字段都是自己的，基类不另加成员。
 */
public class BaseStatus {
}
