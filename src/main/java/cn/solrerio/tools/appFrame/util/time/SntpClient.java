package cn.solrerio.tools.appFrame.util.time;

/**
 * SNTP客户端：即框架（隐藏的）android.net.SntpClient，
 * requestTime(host, timeout)、getNtpTime()、getNtpTimeReference()。
 */
public class SntpClient extends android.net.SntpClient {
}
