package com.google.android.apps.authenticator.safe.entity.response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.apps.authenticator.safe.entity.request.AccountResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answer envelope and the data of its subclasses, as object, array, absent or unreadable. */
@RunWith(RobolectricTestRunner.class)
public class ResponseDataTest {

    @Test
    public void envelopeGivesStateCodeAndMessage() {
        ResponseData ok = new ResponseData("{\"state\":1,\"code\":\"0\",\"msg\":\"验证成功\",\"data\":{}}");
        assertEquals("1", ok.getStates());
        assertTrue(ok.getSuccess());
        assertEquals("0", ok.getCode());
        assertEquals("验证成功", ok.getMsg());
        assertEquals("验证成功", ok.getMmessage());
        assertTrue(new ResponseData("{\"state\":\"1\"}").getSuccess());

        ResponseData refused = new ResponseData("{\"state\":0,\"code\":\"-1\",\"msg\":\"TOKEN已失效\",\"data\":[]}");
        assertFalse(refused.getSuccess());
        assertEquals("-1", refused.getCode());
        assertEquals("TOKEN已失效", refused.getMsg());
    }

    @Test
    public void dataObjectFillsTheSubclassFields() {
        CheckVersionResponseData version = new CheckVersionResponseData(
                "{\"state\":1,\"code\":\"0\",\"msg\":\"\",\"data\":{\"version\":\"1.0.1\",\"apk_url\":\"http://h/a.apk\"}}");
        assertEquals("1.0.1", version.getVersion());
        assertEquals("http://h/a.apk", version.getApkUrl());

        AccountResponseData account = new AccountResponseData("{\"state\":1,\"data\":{\"username\":\"u\",\"headimg\":\"\","
                + "\"qq\":\"1\",\"weixin\":\"w\",\"email\":\"e\",\"name\":\"\",\"idcard\":\"\",\"phone\":\"13800000001\",\"level\":\"1\"}}");
        assertEquals("13800000001", account.getPhone());
    }

    @Test
    public void dataArrayFillsTheListsAndReadsEntriesThatAreNoObjectAsEmpty() {
        GetBoundUserListResponseData list = new GetBoundUserListResponseData("{\"state\":1,\"code\":\"0\",\"msg\":\"\",\"data\":"
                + "[{\"uid\":\"10001\",\"username\":\"zhangsan\",\"secret\":\"AAAA\"},7,{\"uid\":\"10002\",\"username\":\"lisi\",\"secret\":\"BBBB\"}]}");
        assertArrayEquals(new String[] {"10001", "", "10002"}, list.getUid());
        assertArrayEquals(new String[] {"zhangsan", "", "lisi"}, list.getUsername());
        assertArrayEquals(new String[] {"AAAA", "", "BBBB"}, list.getSecret());

        GameLoginLogResponseData log = new GameLoginLogResponseData("{\"state\":1,\"data\":[{\"app_id\":\"1001\",\"login_time\":1700000000}]}");
        assertEquals(1700000000L, log.getLoginTime()[0]);
    }

    @Test
    public void missingOrOtherKindOfDataLeavesFieldsEmpty() {
        assertNull(new CheckVersionResponseData("{\"state\":1,\"code\":\"0\",\"msg\":\"\"}").getVersion());
        assertNull(new LoginResponseData("{\"state\":1,\"data\":[]}").getToken());
        assertEquals(0, new GetBoundUserListResponseData("{\"state\":1,\"code\":\"0\"}").getUid().length);
        assertEquals(0, new GameSafeListResponseData("{\"state\":1,\"data\":{\"app_id\":\"1001\"}}").getAppId().length);
    }

    @Test
    public void unreadableTextIsKeptAndReadsAsFailure() {
        for (String text : new String[] {"<html>502 Bad Gateway</html>", "{\"state\":1,", "[]", " "}) {
            GetBoundUserListResponseData data = new GetBoundUserListResponseData(text);
            assertEquals(text, data.getResponses());
            assertEquals("", data.getStates());
            assertFalse(data.getSuccess());
            assertEquals("", data.getMsg());
            assertEquals(0, data.getUid().length);
            assertNull(new LoginResponseData(text).getToken());
        }
    }
}
