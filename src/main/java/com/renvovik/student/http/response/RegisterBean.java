/*
 * Empty response type with no fields, so nothing is read into it.
 */
package com.renvovik.student.http.response;

public final class RegisterBean {
}
