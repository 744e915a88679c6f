/*
 * Part of the quote stand-in (see QuoteServer): one client connection, reading and writing the
 * app's frames, u32 length (LE) | u8 type | session head (56) | body.
 */
package standin.quoteserver;

import com.zenbenia.data.component.socket.CspSessionHead;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class Conn {
    final Socket socket;
    private final OutputStream out;

    Conn(Socket socket) throws IOException {
        this.socket = socket;
        socket.setTcpNoDelay(true);
        this.out = socket.getOutputStream();
    }

    /** Reads frames and hands them to the channel until the client closes. */
    void serve(Channel channel) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] len = new byte[4];
            while (true) {
                in.readFully(len);
                int n = ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt();
                in.readUnsignedByte();
                byte[] head = new byte[CspSessionHead.SIZE];
                in.readFully(head);
                byte[] body = new byte[n - 1 - CspSessionHead.SIZE];
                in.readFully(body);
                channel.handle(this, new CspSessionHead(head), body);
            }
        } catch (IOException e) {
            // closed
        } finally {
            channel.closed(this);
            close();
        }
    }

    synchronized void send(int code, char chain, int fieldSize, int fieldCount, long sessionId, int errorCode,
                           byte[] body) throws IOException {
        CspSessionHead head = CspSessionHead.getCspSessionHead(code, '\u0002', fieldSize, (int) sessionId);
        head.setChain(chain);
        head.setFieldCount(fieldCount);
        head.setErrorCode(errorCode);
        byte[] h = head.beanToByte();
        ByteBuffer frame = ByteBuffer.allocate(5 + h.length + body.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(1 + h.length + body.length).put((byte) '1').put(h).put(body);
        out.write(frame.array());
        out.flush();
    }

    /** Ends the connection the way a server going away does: the client reads end of stream. */
    void close() {
        try {
            socket.shutdownOutput();
        } catch (IOException ignored) {
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    interface Channel {
        void handle(Conn conn, CspSessionHead head, byte[] body) throws IOException;

        void closed(Conn conn);
    }
}
