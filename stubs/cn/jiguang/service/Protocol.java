// Stand-in for the JPush SDK (cn.jiguang.service.Protocol), as called by cn.jiguang.b.d.m: plain, does nothing.
package cn.jiguang.service;

public class Protocol {

    public static void SendData(long id, byte[] data, int value) {
    }
}
