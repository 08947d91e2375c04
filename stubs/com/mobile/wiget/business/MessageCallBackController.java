// Replacement for the maker's native SDK facade: the callback that receives a task's single reply
// (BusinessController delivers it on the main looper).
package com.mobile.wiget.business;

public class MessageCallBackController {
	private volatile MessageCallBackControllerListener listener;

	public interface MessageCallBackControllerListener {
		void MessageNotify(int fd, String buf, int len, int user);
	}

	public MessageCallBackController() {
	}

	public MessageCallBackController(MessageCallBackControllerListener l) {
		listener = l;
	}

	public void setOnRefreshListenerFromLogonController(MessageCallBackControllerListener l) {
		listener = l;
	}

	void deliver(int fd, String buf) {
		MessageCallBackControllerListener l = listener;
		if (l != null) {
			l.MessageNotify(fd, buf, buf == null ? 0 : buf.length(), 0);
		}
	}
}
