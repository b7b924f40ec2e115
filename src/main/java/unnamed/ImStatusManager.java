/*
 * Holds the current IM status and fans status changes, error messages, login failures and
 * disconnects out to the registered status listeners, then to one optional main listener. Incoming
 * messages go only to the message listeners. The copy-on-write sets let listeners be added or
 * removed from any thread while the synchronized notify methods iterate a snapshot.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public class ImStatusManager {
   public ImStatus status =
            ImStatus.IM_STATUS_NON_LOGIN;
   public CopyOnWriteArraySet<MessageListener> messageListeners;
   public CopyOnWriteArraySet<StatusListener> statusListeners;
   public StatusListener mainListener;

   public interface StatusListener {
      void onStatusChanged(ImStatus status);

      void onMessage(ErrorInfo messageErrorInfo);

      void onLoginFailed(String loginFailedReason);

      void onDisconnected();
   }


   public interface MessageListener {
      void onMessageReceived(ImMessage message);
   }


   /**
    * The client argument is not kept. The manager starts in the non-login status with empty
    * listener sets.
    */
   public ImStatusManager(ImClient client)
           {
      statusListeners = new CopyOnWriteArraySet<>();
      messageListeners = new CopyOnWriteArraySet<>();
   }

   

   /**
    * Adding a listener that is already present has no effect, because the set compares listeners
    * with equals.
    */
   public void addStatusListener(StatusListener listener){
      statusListeners.add(listener);
   }
   
   public void addMessageListener(MessageListener listener){
      messageListeners.add(listener);
   }

   public void removeMessageListener(MessageListener listener){
      messageListeners.remove(listener);
   }

   public void removeStatusListener(StatusListener listener){
      statusListeners.remove(listener);
   }

   /**
    * Notify disconnected.
    */
   public synchronized void notifyDisconnected() {

      for (StatusListener listener: statusListeners){
         listener.onDisconnected();
      }
      // The main listener is called after all set members and separately from them, so a listener
      // that is also in the set is notified twice.
      if (mainListener != null){
         mainListener.onDisconnected();
      }
   }

   /**
    * Notify message.
    *
    */
   public synchronized void notifyMessage(final ErrorInfo error) {

      for (StatusListener listener: statusListeners){
         listener.onMessage(error);
      }
      if (mainListener != null){
         mainListener.onMessage(error);
      }
   }

   /**
    * Notify message received.
    *
    */
   public synchronized void notifyMessageReceived(final ImMessage message) {
      for (MessageListener listener: messageListeners){
         if (listener != null)
            listener.onMessageReceived(message);
      }
   }

   /**
    * Sets status.
    *
    * @param status the status
    */
   public synchronized void setStatus(final ImStatus status) {
      // Enum constants compare by reference, so setting the same status again produces no
      // callbacks.
      if (this.status == status){
         return;
      }
      this.status = status;


      for (StatusListener listener: statusListeners){
         listener.onStatusChanged(status);
      }

      if (mainListener != null){
         mainListener.onStatusChanged(status);
      }
   }
   public synchronized void notifyLoginFailed(final String reason) {
      // 仅在已登录状态下回退为未登录并通知
      if (ImStatus.IM_STATUS_LOGIN_ED == status){
         // The status is reset directly rather than through setStatus, so listeners get
         // onLoginFailed but no onStatusChanged for this transition.
         status = ImStatus.IM_STATUS_NON_LOGIN;
         for (StatusListener listener: statusListeners){
            listener.onLoginFailed(reason);
         }

         if (mainListener != null){
            mainListener.onLoginFailed(reason);
         }
      }
   }

   public synchronized void setMainListener(StatusListener mainListener) {
      this.mainListener = mainListener;
   }
}
