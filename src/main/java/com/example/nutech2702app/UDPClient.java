package com.example.nutech2702app;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The UDP link to the pump. The pump's address and port are the settings pump.host and pump.port
 * (system properties). Every datagram received while listenStatus holds goes to the observers as
 * a String, on the main thread, where MainActivity's timer steps run too; sends leave in order
 * from one background thread, off the main thread.
 */
public class UDPClient extends Observable {
    public DatagramSocket Udp_Socket;
    public boolean listenStatus;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public UDPClient() {
        try {
            Udp_Socket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public void Receiver() {
        new Thread(() -> {
            byte[] buffer = new byte[1024];
            while (listenStatus && Udp_Socket != null) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    Udp_Socket.receive(packet);
                } catch (IOException e) {
                    return;
                }
                String received = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                mainThread.post(() -> {
                    setChanged();
                    notifyObservers(received);
                });
            }
        }, "UDPClient.Receiver").start();
    }

    public void send(byte[] bytes, int length) {
        sender.execute(() -> {
            try {
                InetAddress host = InetAddress.getByName(System.getProperty("pump.host", "127.0.0.1"));
                Udp_Socket.send(new DatagramPacket(bytes, length, host, Integer.getInteger("pump.port", 18266)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }
}
