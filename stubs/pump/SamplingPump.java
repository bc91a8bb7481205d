// Stand-in for the sampling pump, a device that is not rebuilt here: a small program on loopback
// UDP that answers what MainActivity sends, in the formats that MainActivity.Socket_Observer.update
// parses. Each reply is computed from what it was sent; the samples are those of its last run.
// Run alone: java -cp target/classes pump.SamplingPump [port]
package pump;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SamplingPump implements Closeable {
    /** Sent after "V": the first four characters are the version number the app compares. */
    public volatile String version = "1.40.20261217";
    /** Pressure, in PSI, that the sealed line loses during a leak check. */
    public volatile double leak = 0.0030;
    /** Every message received, in order, for whoever drives the pump to read. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private volatile String id = "P001";
    private volatile SocketAddress client;
    // The last run set by "R": start weekday (1 = Sunday … 7), start HHmm, minutes and flow in
    // tenths of ml/min.
    private int weekday, start, runMinutes, flowTenths;
    private final DatagramSocket socket;
    private final Timer timer = new Timer("pump", true);

    public SamplingPump(int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Thread receiver = new Thread(this::receive, "pump-receiver");
        receiver.setDaemon(true);
        receiver.start();
        // Every second an "L" report with the ID and the line pressure to whoever wrote last.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (client != null) reply(String.format(Locale.US, "L(%s)(%.4f)", id, pressure(0)));
            }
        }, 0, 1000);
    }

    public static void main(String[] args) throws IOException {
        new SamplingPump(args.length > 0 ? Integer.parseInt(args[0]) : 18266);
        System.out.println("pump listening; Ctrl-C ends it");
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void receive() {
        byte[] buffer = new byte[256];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            client = packet.getSocketAddress();
            String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII).trim();
            if (message.isEmpty()) continue;
            received.add(message);
            answer(message);
        }
    }

    private synchronized void answer(String m) {
        switch (m.charAt(0)) {
            case 'V':
                reply("V" + version);
                break;
            case 'T':
                reply(m);
                break;
            case 'I':
                if (m.length() == 5) id = m.substring(1);
                reply(m);
                break;
            case 'R':
                // Long form: R yyMMdd weekday days-ahead HHmm run-HHMM flow mode (23 characters);
                // short form: R weekday HHmm run-HHMM flow mode (15).
                if (m.length() != 23 && m.length() != 15) return;
                int at = m.length() - 13;
                weekday = m.charAt(m.length() == 23 ? 7 : 1) - '0';
                start = Integer.parseInt(m.substring(at, at + 4));
                runMinutes = Integer.parseInt(m.substring(at + 4, at + 6)) * 60 + Integer.parseInt(m.substring(at + 6, at + 8));
                flowTenths = Integer.parseInt(m.substring(at + 8, at + 11));
                reply(m);
                break;
            case 'Q':
                leakCheck();
                break;
            case 'D':
                // Set start, run minutes, then the actual start: the run began as it was set.
                reply(String.format(Locale.US, "D%d%04d%04d%d%04d", weekday, start, runMinutes, weekday, start));
                break;
            case 'E':
                // Sample n of the last run, one every 5 minutes, with the run's sample count.
                int n = Integer.parseInt(m.substring(1));
                reply(String.format(Locale.US, "E(%.4f)(%.1f)(%d)", pressure(n), flowTenths / 10.0, runMinutes / 5));
                break;
            default:
                break;
        }
    }

    /** Line pressure in PSI below ambient at sample n: deeper for a faster flow, drifting slowly. */
    private double pressure(int n) {
        return -0.05 - flowTenths / 250.0 - 0.01 * n;
    }

    private void leakCheck() {
        reply("QS");
        double held = pressure(0) - 2;
        double after = held + leak;
        later(1000, "QN");
        later(2000, leak < 0.01
                ? String.format(Locale.US, "QO OK:(%7.4f) - (%7.4f) = %7.4f", held, after, held - after)
                : String.format(Locale.US, "QF FAIL: (%7.4f) - (%7.4f) = %7.4f", held, after, held - after));
    }

    private void later(long millis, String message) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                reply(message);
            }
        }, millis);
    }

    private void reply(String message) {
        byte[] bytes = (message + "\r\n").getBytes(StandardCharsets.US_ASCII);
        try {
            socket.send(new DatagramPacket(bytes, bytes.length, client));
        } catch (IOException e) {
            // The app is gone or the pump is closing: nothing is waiting for this reply.
        }
    }

    @Override
    public void close() {
        timer.cancel();
        socket.close();
    }
}
