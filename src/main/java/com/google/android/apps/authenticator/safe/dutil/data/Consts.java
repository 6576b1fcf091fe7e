/*
 * Integer state codes for a download lifecycle, numbered in hex upward from NONE at 0x1000.
 */
package com.google.android.apps.authenticator.safe.dutil.data;

public class Consts {
    public static final int NONE = 0x1000;// 无状态
    public static final int START = 0x1001;// 开始下载
    public static final int PROGRESS = 0x1002;// 下载中
    public static final int PAUSE = 0x1003;// 暂停下载
    public static final int RESUME = 0x1004;// 恢复下载
    public static final int CANCEL = 0x1005;// 取消下载
    public static final int RESTART = 0x1006;// 重新下载
    public static final int FINISH = 0x1007;// 下载结束
    public static final int ERROR = 0x1008;// 下载错误
    public static final int WAIT = 0x1009;// 等待下载
    /**
     * The sequence is not contiguous. WAIT is 0x1009 (4105), but DESTROY is 0x1010 (4112),
     * skipping 0x100A to 0x100F. Compare states by constant, never by arithmetic on the codes.
     */
    public static final int DESTROY = 0x1010;// 销毁
}
