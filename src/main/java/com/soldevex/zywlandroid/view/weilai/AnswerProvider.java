/*
 * Lets nested question views report the user's answer as text, or null.
 */
package com.soldevex.zywlandroid.view.weilai;

public interface AnswerProvider {
    String getAnswer();
}
