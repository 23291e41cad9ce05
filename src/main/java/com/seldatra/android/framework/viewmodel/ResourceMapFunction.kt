package com.seldatra.android.framework.viewmodel

import androidx.arch.core.util.Function

import app.data.Resource

class ResourceMapFunction : Function<Resource<*>, Resource<*>?> {

    /**
     * Returns a copy with the same status, code and message but no data; throws when the input
     * still holds data.
     */
    override fun apply(input: Resource<*>): Resource<*>? {
        // A resource that still carries data cannot be mapped here.
        if (input.data != null) {
            throw NullPointerException()
        }
        return Resource(input.status, null, input.code, input.message)
    }
}
