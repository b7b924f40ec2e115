package unnamed;

/**
 * The nested classes form one chain: Session, Task, Frame, Packet, Message, Response, Result,
 * ErrorResult. Each adds fields to its parent, so any later type fits where an earlier one is
 * expected.
 */
public interface HttpMiddleware {

  class Packet extends Frame {
  }

  class Response extends Message {
    public AsyncSocket body;
  }

  SessionHandle createSession(Result result);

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

  final class ErrorResult extends Result {
    public Exception error;
  }

  class Message extends Packet {
  }

  class Result extends Response {
  }

  class Session {
    public SessionHandle handle;
    public final com.amap.api.services.a.e00 state = new com.amap.api.services.a.e00();
  }

  boolean shouldProcess(Frame frame);
  void onResponse(Response response);

  void onError(ErrorResult result);
  Cancelable submit(Task task);
  void close(Session session);
  void sendMessage(Message message);
  void write(Packet packet);
}
