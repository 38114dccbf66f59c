package com.soldevex.zywlandroid.bus;

/**
 * The test was submitted while opened from the answer sheet; the sheet closes.
 */
public class AnswerSheetSubmitEvent extends FinishPageEvent {}
