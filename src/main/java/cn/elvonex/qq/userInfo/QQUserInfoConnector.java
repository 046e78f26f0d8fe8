/*
 * Takes the raw profile JSON from the fetcher's success callback, attaches it to the current user,
 * then hands the same string to the server upload service.
 */
package cn.elvonex.qq.userInfo;

import cn.elvonex.prNetService.UDServerQQUserInfoUpdateService;
import cn.elvonex.prUserSystem.UDActiveUser;

/**
 * 用户信息请求结果的处理<br>
 * 负责对结果进行本地存储
 */
public class QQUserInfoConnector
{
    public static void processQQUserInfoResult(String qqUserInfoResultJsonStr)
    {
        UDActiveUser.currentUser().setQQUserJsonInfo(qqUserInfoResultJsonStr);

        // 按需上传至服务器
        UDServerQQUserInfoUpdateService.uploadQQUserJsonInfoIfNeed(qqUserInfoResultJsonStr);
    }
}
