/*
 * Runs each request against the payment server that PaymentHost starts before every test. A
 * request is built by its static create with the game activity and the shared callback. send()
 * resets the answer fields, sends, pumps the main looper until the callback fires, and returns the
 * parsed response. The expected figures, such as config counts, bank codes and wallet names, come
 * from the merchant data the server loads. The last two tests call parseResponse directly and read
 * params without any network traffic.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.network.response.CardListResponse;
import com.renvero.yapsdk.yap.network.response.ConfigResponse;
import com.renvero.yapsdk.yap.network.response.DeleteCardResponse;
import com.renvero.yapsdk.yap.network.response.LogReportResponse;
import com.renvero.yapsdk.yap.network.response.NBListResponse;
import com.renvero.yapsdk.yap.network.response.SendTranParamResponse;
import com.renvero.yapsdk.yap.network.response.WaltsListResponse;

import java.util.Map;

import org.junit.Test;

import host.PaymentHost;
import payserver.PayServer;
import requests.CardListRequest;
import requests.DeleteCardRequest;
import requests.LogReportRequest;
import requests.NbListRequest;
import requests.PageBuilder;
import requests.SendTranParamRequest;
import requests.WaltsListRequest;

/** Each request of the SDK against the payment server stand-in on loopback. */
public class RequestsTest extends PaymentHost {
    /**
     * Written by the callback and read by send and the assertions; answered is the condition that
     * send waits on.
     */
    private Object response;
    private Exception error;
    private boolean answered;

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onResponse(Object result, Object uid, boolean useMockData) {
            response = result;
            answered = true;
        }

        @Override
        public void onError(Exception e, Object uid) {
            error = e;
            answered = true;
        }
    };

    private Object send(BaseRequest request) throws Exception {
        // Resetting answered and response first means the wait ends only on this request's answer,
        // not a previous one.
        answered = false;
        response = null;
        request.send();
        settle(() -> answered);
        // settle gives up quietly after about three seconds, and this turns a missing answer into
        // a failure.
        assertTrue("no answer", answered);
        // This stays null unless onResponse delivered a result, so a null return can mean either
        // an error or an answer that parsed to nothing.
        return response;
    }

    /**
     * Unlike PaymentHost.order, this sets only what these requests read, with the fixed order id
     * "m-1"; a null channelId leaves the channel unset.
     */
    private static TranOdr order(String mid, String channelId) {
        TranOdr odr = new TranOdr();
        odr.setMid(mid);
        odr.setUid("u1");
        odr.setmOdrId("m-1");
        odr.setTranAmt("100");
        odr.setChannelId(channelId);
        return odr;
    }

    @Test
    public void cashierConfigOfTheOrdersMerchant() throws Exception {
        ConfigResponse config = (ConfigResponse) send(PageBuilder.create(game, order("M100", null), false, callback));
        assertEquals(Integer.valueOf(1), config.getStatus());
        assertEquals("native", config.getUiType());
        assertEquals("ipu", config.getDefaultSdkTranType());
        assertEquals(5, config.getConfigList().size());
        assertEquals(0, config.getExtObj().getKyc());

        // An unknown mid makes the server answer with status 0 and a message but no data, and the
        // refusal still reaches onResponse as a response.
        ConfigResponse refused = (ConfigResponse) send(PageBuilder.create(game, order("M999", null), false, callback));
        assertEquals(Integer.valueOf(0), refused.getStatus());
        assertEquals("unknown merchant", refused.msg);
    }

    @Test
    public void savedCardsAreListedAndADeletedOneIsGone() throws Exception {
        // Both cards belong to the same phone; the server keeps only the last four digits, so the
        // first card lists as "**** 1111".
        server.addCard("9000000001", "Asha", "4111111111111111", "12/30");
        server.addCard("9000000001", "Asha", "5500000000000004", "01/31");
        CardListResponse list = (CardListResponse) send(CardListRequest.create(game, "9000000001", "webtran", "M100", false, callback));
        assertTrue(list.isSuc());
        assertEquals("**** 1111", list.getCardList().get(0).cardNo);
        assertEquals(2, list.getCardList().size());

        String id = list.getCardList().get(0).cardId;
        // The id is the one the server issued when the card was added, so deleting the first
        // listed card leaves only the second one.
        DeleteCardResponse deleted = (DeleteCardResponse) send(DeleteCardRequest.create(game, "9000000001", id, "webtran", "M100", false, callback));
        assertEquals(1, deleted.getStatus());
        list = (CardListResponse) send(CardListRequest.create(game, "9000000001", "webtran", "M100", false, callback));
        assertEquals(1, list.getCardList().size());
        assertFalse(id.equals(list.getCardList().get(0).cardId));
    }

    @Test
    public void netBankingListOfAGroupAndTheWallets() throws Exception {
        // "netbanking" is the group the server looks up in its lazy-load data; it answers with
        // that group's banks only.
        NBListResponse banks = (NBListResponse) send(NbListRequest.create(game, order("M100", null), "netbanking", false, callback));
        assertEquals(1, banks.getStatus());
        assertEquals("SBIN", banks.headerList.get(0).getCode());
        assertEquals(2, banks.list.size());

        WaltsListResponse wallets = (WaltsListResponse) send(WaltsListRequest.create(game, order("M100", null), false, callback));
        assertEquals("MobiKwik", wallets.list.get(0).getName());
        assertFalse(wallets.list.get(1).isEnable());
    }

    @Test
    public void statusOfAnOrderIsPendingUntilTheTestDecidesIt() throws Exception {
        // An order placed directly on the server stays pending until the test calls setOutcome.
        String id = server.createOrder(Map.of("m_order_id", "m-1", "mid", "M100"));
        SendTranParamResponse status = (SendTranParamResponse) send(SendTranParamRequest.create(game, "M100", id, id, "mtp", Map.of(), "u1", callback));
        assertTrue(status.isSuc());
        assertEquals(PayServer.PENDING, status.getTranStatus());
        // Only FAILURE makes the server add the message "payment declined"; every other status
        // answers with an empty res_msg.
        server.setOutcome(id, PayServer.FAILURE);
        status = (SendTranParamResponse) send(SendTranParamRequest.create(game, "M100", id, id, "mtp", Map.of(), "u1", callback));
        assertEquals(PayServer.FAILURE, status.getTranStatus());
        assertEquals("payment declined", status.getResMsg());
        assertEquals("m-1", status.getOdrId());
    }

    @Test
    public void logReportIsAccepted() throws Exception {
        Map<String, String> log = Map.of("log_data", "page_finished", "log_id", "7", "request_time", "1700000000");
        // log::get gives the request a lookup function over the map rather than the map itself.
        LogReportResponse report = (LogReportResponse) send(LogReportRequest.create(game, log::get, "u1", false, callback));
        assertEquals(1, report.getStatus());
        // The server keeps each report's decoded form, so fields can be read back by name.
        assertEquals("page_finished", server.reports.get(0).get("log_data"));
    }

    @Test
    public void serverErrorsReachTheCallback() throws Exception {
        // With the server stopped, the connection fails and the IOException arrives through
        // onError rather than onResponse.
        server.stop();
        send(PageBuilder.create(game, order("M100", null), false, callback));
        assertTrue(error instanceof java.io.IOException);

        // The request is created while no server is running, and a new one is started only
        // afterwards on a fresh port; the asserted null doesn't tell whether onError or an empty
        // parse produced it.
        NbListRequest missingGroup = NbListRequest.create(game, order("M100", null), "nowhere", false, callback);
        server = new PayServer(0);
        System.setProperty("pay.server", server.url());
        assertNull(send(missingGroup));
    }

    @Test
    public void answersThatAreRefusedOrDoNotDecrypt() {
        CardListRequest cards = CardListRequest.create(game, "1", "webtran", null, false, callback);
        // Status 0 is parsed as a refusal that keeps the server's msg; no data is needed.
        CardListResponse refused = (CardListResponse) cards.parseResponse("{\"status\":0,\"msg\":\"busy\"}");
        assertEquals("busy", refused.getMsg());
        assertFalse(refused.isSuc());
        // Status 1 with data that doesn't decrypt, whether valid Base64 or not, parses to null for
        // each request type below.
        assertNull(cards.parseResponse("{\"status\":1,\"data\":\"bm90IGVuY3J5cHRlZA==\"}"));
        assertNull(PageBuilder.create(game, order("M100", null), false, callback).parseResponse("{\"status\":1,\"data\":\"%%\"}"));
        assertNull(NbListRequest.create(game, order("M100", null), "netbanking", false, callback).parseResponse("{\"status\":1,\"data\":\"x\"}"));
        // the test environment counts what parses as successful
        assertTrue(((CardListResponse) CardListRequest.create(game, "1", "webtran", null, true, callback)
                .parseResponse("{\"status\":0}")).isSuc());
    }

    @Test
    public void channelIdIsSplitIntoUserAndAppChannels() {
        // A channel id without ';' goes to channel_id as it is.
        assertEquals("a", NbListRequest.create(game, order("M100", "a"), "netbanking", false, callback).params.values.get("channel_id"));
        // "u;a" is split into user_channel_id "u" and app_channel_id "a".
        Map<String, String> both = NbListRequest.create(game, order("M100", "u;a"), "netbanking", false, callback).params.values;
        assertEquals("u", both.get("user_channel_id"));
        assertEquals("a", both.get("app_channel_id"));
        // With ";a;b" the expected values are an empty app_channel_id and no user_channel_id at
        // all.
        Map<String, String> app = WaltsListRequest.create(game, order("M100", ";a;b"), false, callback).params.values;
        assertEquals("", app.get("app_channel_id"));
        assertNull(app.get("user_channel_id"));
    }
}
