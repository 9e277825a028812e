package callback;

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.DefaultCallAdapterFactory$ExecutorCallbackCall$1;
import retrofit2.Response;

/**
 * Runnable that hands one finished response to the callback on whatever executor runs it.
 */
public final class ResponseDispatcher implements Runnable {
  public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 executorCall;
  public final Callback callback;
  public final Response response;

  @Override
  public final void run() {
    // Checked at run time, so a cancel after the response arrived still reports failure and never
    // reaches onResponse.
    if (executorCall.this$0.delegate.isCanceled()) {
      callback.onFailure(executorCall.this$0, new IOException("Canceled"));
    } else {
      callback.onResponse(executorCall.this$0, response);
    }
  }

  public ResponseDispatcher(DefaultCallAdapterFactory$ExecutorCallbackCall$1 executorCall, Callback callback,
      Response response) {
    this.executorCall = executorCall;
    this.callback = callback;
    this.response = response;
  }
}
