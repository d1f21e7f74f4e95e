/*
 * Callbacks for a Volley request: parseResponse turns the raw NetworkResponse into T for
 * onResponse, errors reach onErrorResponse, and the progress methods report byte counts.
 */
package fr.pridenix.wsvolley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public interface WSResponseListener<T> {

	public T parseResponse(NetworkResponse response);

	public void onResponse(T response);

	public void onErrorResponse(VolleyError e);

	public void onUploadProgress(long uploadedBytes, long totalBytes);

	public void onDownloadProgress(long downloadedBytes, long totalBytes);

}
