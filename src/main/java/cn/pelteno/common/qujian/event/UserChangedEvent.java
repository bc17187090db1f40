package cn.pelteno.common.qujian.event;

/**
 * 用户信息 改变事件，即 登录或退出登录，
 */
public class UserChangedEvent {
}
