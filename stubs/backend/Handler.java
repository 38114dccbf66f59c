package backend;

/**
 * Backend stand-in: one endpoint of the stand-in server (see BackendServer). Returns the reply object
 * (wrapped as {"error_code":0,"reason":"success","result":...}), a Raw (written as is) or Req.data(obj).
 */
public interface Handler {
    Object handle(Req req) throws ApiError;
}
