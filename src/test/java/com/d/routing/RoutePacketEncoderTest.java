package com.d.routing;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutePacketEncoderTest {

    @Test
    public void packetIsIdRouteLengthRouteThenJson() throws Exception {
        JSONObject msg = new JSONObject().put("roomkey", "r1");
        String packet = RoutePacketEncoder.encode(258, "chat.send", msg);
        assertEquals("\u0000\u0000\u0001\u0002\u0009chat.send{\"roomkey\":\"r1\"}", packet);
    }

    @Test(expected = RuntimeException.class)
    public void routeLongerThan255IsRefused() {
        StringBuilder route = new StringBuilder();
        for (int i = 0; i < 256; i++) {
            route.append('a');
        }
        RoutePacketEncoder.encode(1, route.toString(), new JSONObject());
    }
}
