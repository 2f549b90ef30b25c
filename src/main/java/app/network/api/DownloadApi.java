package app.network.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Streams the file found at the given url
 */
public interface DownloadApi {

    /**
     * The open-ended range asks for the whole file from byte zero; streaming keeps the body from
     * being buffered in memory.
     */
    @GET
    @Headers("Range: bytes=0-")
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

}
