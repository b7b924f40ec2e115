package unnamed;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface IHttpResponse {
  int getStatusCode();
  /**
   * Can return null, so callers must check before use.
   */
  @Nullable String getHeader(String name);
  Map<String, List<String>> getHeaders();
  InputStream getBodyInputStream();
  long getContentLength();
}
