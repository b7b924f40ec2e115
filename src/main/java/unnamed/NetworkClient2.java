package unnamed;

/**
 * The nested classes form one chain: Session, Task, Frame, Packet, Message2, Response2, Result2,
 * ErrorResult. Each adds fields to its parent, so any later type fits where an earlier one is
 * expected.
 */
public interface NetworkClient2 {

  class Packet extends Frame {
  }

  class Response2 extends Message2 {
    public AsyncSocket body;
  }

  SessionHandle createSession(Result2 result);

  class Task extends Session {
    public HttpEngine.Output output;
    public Cancelable cancelable;
  }

  class Frame extends Task {
    public HttpEngine.Request request;
    public ServerProvider server;
    public HttpEngine.Connection connection;
    public HttpEngine.Response response;
  }

  final class ErrorResult extends Result2 {
    public Exception error;
  }

  class Message2 extends Packet {
  }

  class Result2 extends Response2 {
  }

  class Session {
    public SessionHandle handle;
    public final com.amap.api.services.a.e00 state = new com.amap.api.services.a.e00();
  }

  boolean shouldProcess(Frame frame);
  void onResponse(Response2 response);

  void onError(ErrorResult result);
  Cancelable submit(Task task);
  void close(Session session);
  void sendMessage(Message2 message);
  void write(Packet packet);
}
