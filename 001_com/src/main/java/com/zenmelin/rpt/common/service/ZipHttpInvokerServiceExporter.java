package com.zenmelin.rpt.common.service;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Subclass of HttpInvokerServiceExporterEx that uses gzip compression
 * of outgoing objects.
 */
class ZipHttpInvokerServiceExporter extends HttpInvokerServiceExporterEx {

    /**
     * This implementation wraps the output stream in a GZIPOutputStream.
     */
    protected OutputStream decorateOutputStream(HttpServletRequest request, HttpServletResponse response, OutputStream os)
            throws IOException {
    	return new GZIPOutputStream(os);
    }

}
