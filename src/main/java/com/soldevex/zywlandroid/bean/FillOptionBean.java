/*
 * Realm-persisted, serializable fill-in option with answer, score, number, id and question id.
 * Each public getter and setter routes through a realmGet$/realmSet$ accessor, which here reads or
 * writes the plain field. A Realm proxy subclass overrides those accessors, so the same calls
 * reach stored data. The constructor injects the object context only when the instance is such a
 * proxy.
 */
package com.soldevex.zywlandroid.bean;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * @ClassName: FillOptionBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class FillOptionBean extends RealmObject implements Serializable {


    public String answer;
    public String score;
    public int answerNo;
    public String id;
    public String questionId;

    public FillOptionBean(){
        // Instances made with new are not proxies and skip this step.
        if(this instanceof RealmObjectProxy ){
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * Callers should use these accessors rather than the public fields, because on a proxy the
     * overridden accessors supply the stored value instead of the field.
     */
    public int getAnswerNo() {
        return realmGet$answerNo();
    }

    public void setAnswerNo(int answerNo) {
        realmSet$answerNo(answerNo);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getQuestionId() {
        return realmGet$questionId();
    }

    public void setQuestionId(String questionId) {
        realmSet$questionId(questionId);
    }

    public String getScore() {
        return realmGet$score();
    }

    public void setScore(String score) {
        realmSet$score(score);
    }

    public String getAnswer() {
        return realmGet$answer();
    }

    public void setAnswer(String answer) {
        realmSet$answer(answer);
    }

    public String realmGet$answer() {
        return answer;
    }

    public int realmGet$answerNo() {
        return answerNo;
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$questionId() {
        return questionId;
    }

    public String realmGet$score() {
        return score;
    }

    public void realmSet$answer(String s) {
        this.answer = s;
    }

    public void realmSet$answerNo(int i) {
        this.answerNo = i;
    }

    public void realmSet$id(String s) {
        this.id = s;
    }

    public void realmSet$questionId(String s) {
        this.questionId = s;
    }

    public void realmSet$score(String s) {
        this.score = s;
    }
}
