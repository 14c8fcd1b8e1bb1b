/*
 * Builds a Volley request whose body is a multipart/form-data form. getBody writes every text
 * param, then every file part, each opened by a boundary line, and closes with the boundary
 * followed by two dashes. getBodyContentType advertises that same boundary, so both must read the
 * one field. The raw NetworkResponse goes to the listener unparsed.
 */
package com.android.garmincourses.data.network

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.ByteArrayOutputStream

/**
 * A multipart/form-data POST: each param is a form field, each DataPart a file under its key.
 */
class MultipartRequest(
    method: Int,
    url: String,
    private val listener: Response.Listener<NetworkResponse>,
    errorListener: Response.ErrorListener,
    private val params: Map<String, String>,
    private val files: Map<String, DataPart>?
) : Request<NetworkResponse>(method, url, errorListener) {
    /**
     * The boundary is fixed when the request is created, from the clock's milliseconds, so every
     * call to getBody on one request uses the same value.
     */
    private val boundary = "----course-${System.currentTimeMillis()}"

    class DataPart(val fileName: String, val data: ByteArray, val type: String)

    override fun getBodyContentType() = "multipart/form-data; boundary=$boundary"

    override fun getBody(): ByteArray {
        val body = ByteArrayOutputStream()
        fun part(name: String, extra: String, content: ByteArray) {
            body.write("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"$extra\r\n\r\n".toByteArray())
            body.write(content)
            body.write("\r\n".toByteArray())
        }
        params.forEach { (name, value) -> part(name, "", value.toByteArray()) }
        // A null files map sends a form of text fields only.
        files?.forEach { (name, file) ->
            part(name, "; filename=\"${file.fileName}\"\r\nContent-Type: ${file.type}", file.data)
        }
        body.write("--$boundary--\r\n".toByteArray())
        return body.toByteArray()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> =
        Response.success(response, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: NetworkResponse) = listener.onResponse(response)
}
