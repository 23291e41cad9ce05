package com.seldatra.android.tracer.trace.api

/**
 * The data of a trace upload's reply: the server answers with the envelope alone, so there is
 * nothing to read here.
 */
class TraceResult
