/*
 * Only two methods exist; BodyCallFactory checks for GET and posts everything else.
 */
package app.http.request;

/**
 * HTTP method of a request; a request without one is posted when it has a body.
 */
public enum RequestMethod {
    GET,
    POST
}
