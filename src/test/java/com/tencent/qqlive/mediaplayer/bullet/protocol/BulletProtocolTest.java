/*
 * Tests the bullet protocol's encoding on top of the JCE streams: a request command encoded and
 * read back field by field, responses decoded according to the request they answer, a response
 * command that lacks its head, and the rotation of the server address list. encodeRequest
 * serializes whatever struct it is given, so it also builds the response bytes fed to
 * decodeResponse here.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMGetUserCfgRequest;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMGetUserCfgResponse;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.LoginToken;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.NACRequest;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.NACResponse;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.RequestCommand;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.ResponseCommand;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.ServerInfo;

import java.util.ArrayList;

import org.junit.Test;

public class BulletProtocolTest {

    @Test
    public void requestCommandSurvivesEncodeAndDecode() {
        // 70000 and 59645 both exceed the signed 16-bit range, so the round trip shows these
        // fields are carried as full ints.
        RequestCommand cmd = new RequestCommand();
        cmd.head.requestId = 70000;
        cmd.head.cmdId = 59645;
        cmd.head.qua.platform = 3;
        cmd.head.qua.versionName = "1.0";
        LoginToken token = new LoginToken();
        token.appId = "app";
        token.type = 100;
        token.token = new byte[] {1, 2, 3};
        token.isMainLogin = true;
        cmd.head.loginTokens.add(token);
        cmd.head.logReport.documentType = 5;
        // The body is itself an encoded struct, nested as a byte array that must come back byte
        // for byte.
        cmd.body = ProtocolUtils.encodeRequest(new DMGetUserCfgRequest());

        // readFrom fills a fresh command from the encoded bytes, so nothing is shared with the
        // original.
        JceInputStream in = new JceInputStream(ProtocolUtils.encodeRequest(cmd));
        RequestCommand back = new RequestCommand();
        back.readFrom(in);

        assertEquals(70000, back.head.requestId);
        assertEquals(59645, back.head.cmdId);
        assertEquals(3, back.head.qua.platform);
        assertEquals("1.0", back.head.qua.versionName);
        assertEquals(1, back.head.loginTokens.size());
        assertArrayEquals(new byte[] {1, 2, 3}, back.head.loginTokens.get(0).token);
        assertTrue(back.head.loginTokens.get(0).isMainLogin);
        assertEquals(5, back.head.logReport.documentType);
        assertArrayEquals(cmd.body, back.body);
    }

    @Test
    public void responsesDecodeByRequestNameAndBadBodiesGiveNull() {
        DMGetUserCfgResponse cfg = new DMGetUserCfgResponse();
        cfg.errCode = 7;
        cfg.value = 3;
        // The request object picks the response type: passing a DMGetUserCfgRequest yields a
        // DMGetUserCfgResponse, and getErrCode reads its errCode 7.
        Object decoded = ProtocolUtils.decodeResponse(new DMGetUserCfgRequest(), ProtocolUtils.encodeRequest(cfg), null);
        assertEquals(3, ((DMGetUserCfgResponse) decoded).value);
        assertEquals(7, ProtocolUtils.getErrCode(decoded));

        // A server entry's address and port come back through the NAC response's list.
        JceOutputStream out = new JceOutputStream();
        // An int 0 at tag 0, then the server list at tag 1, written by hand instead of through a
        // response struct.
        out.write(0, 0);
        ArrayList<ServerInfo> servers = new ArrayList<ServerInfo>();
        ServerInfo s = new ServerInfo();
        s.address = "10.0.0.1";
        s.port = 8080;
        servers.add(s);
        out.write(servers, 1);
        // Decoding against a NACRequest yields an NACResponse whose serverList holds the single
        // entry.
        NACResponse nac = (NACResponse) ProtocolUtils.decodeResponse(new NACRequest(), out.toByteArray(), null);
        assertEquals("10.0.0.1", nac.serverList.get(0).address);
        assertEquals(8080, nac.serverList.get(0).port);

        // The response head's fields are required, so a command without one is rejected.
        JceOutputStream noHead = new JceOutputStream();
        // Only a byte array at tag 1 is written, with no head before it.
        noHead.write(new byte[] {9, 9, 9, 9}, 1);
        // parseResponseCommand returns null for these bytes instead of throwing.
        assertNull(ProtocolUtils.parseResponseCommand(noHead.toByteArray()));
    }

    @Test
    public void serverListAdvancesAndWrapsToTheFirst() {
        ServerAddressList list = new ServerAddressList();
        // A list with no addresses set has no current entry.
        assertNull(list.getCurrent());
        ArrayList<ServerSelector.ServerAddress> addresses = new ArrayList<ServerSelector.ServerAddress>();
        addresses.add(new ServerSelector.ServerAddress("a.example", "80", 3));
        addresses.add(new ServerSelector.ServerAddress("b.example", "80", 3));
        list.setAddresses(addresses);

        assertEquals("a.example", list.getCurrent().host);
        // advance returns true while it moves on to a next entry.
        assertTrue(list.advance());
        assertEquals("b.example", list.getCurrent().host);
        // At the last entry advance returns false and wraps back to the first, marking the end of
        // a full pass through the list.
        assertEquals(false, list.advance());
        assertEquals("a.example", list.getCurrent().host);
    }
}
