/*
 * Empty RequestBase subclass with no fields or behaviour of its own.
 */
package app.auth.jwt;

import app.http.RequestBase;

public class DefaultRequest extends RequestBase {
}
