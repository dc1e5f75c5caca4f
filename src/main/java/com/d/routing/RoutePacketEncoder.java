/*
 * Builds a routed message as one string. It starts with a five-byte header: the message id as four
 * big-endian bytes, then the route length. The route characters follow, and the JSON text of
 * msgObj is appended after them unchanged.
 */
package com.d.routing;

import org.json.JSONObject;

public class RoutePacketEncoder {
    public static String encode(int message_id,String route,JSONObject msgObj){
        String text=msgObj.toString();
        int msgOff=0;
        // The route length must fit in the single header byte written below, so anything longer
        // than 255 is rejected before allocation.
        if(route.length()>255){
            throw new RuntimeException("route max length is overflow.");
        }
        byte[] packet= new byte[5+route.length()];
        packet[msgOff++]=(byte)((message_id>>24)&0xFF);
        packet[msgOff++]=(byte)((message_id>>16)&0xFF);
        packet[msgOff++]=(byte)((message_id>>8)&0xFF);
        packet[msgOff++]=(byte)((message_id)&0xFF);
        packet[msgOff++]=(byte)((route.length())&0xFF);
        for(int i=0,size=route.length();i<size;i++,msgOff++){
            // Each route character is cut to its low eight bits by the byte cast.
            packet[msgOff]=(byte)route.codePointAt(i);
        }
        return bytesToString(packet,0,packet.length)+text;
    }

    private static String bytesToString(byte[] data, int off, int lim) {
        StringBuffer sb = new StringBuffer();
        for (int i = off; i < data.length&&i<lim; i++) {
            // Adding 256 and taking the remainder maps a signed byte into 0 to 255, so one byte
            // becomes one char of the same value; for example, byte -1 gives (−1+256)%256 = 255,
            // which becomes char 255.
            char ch= Character.toChars((data[i]+256)%256)[0];
            sb.append(String.valueOf(ch));
        }
        return sb.toString();
    }
}
