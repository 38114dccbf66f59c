package com.soldevex.zywlandroid.bus;

/**
 * Asks the listening page to close (AnswerSheetLocalActivity).
 */
public class FinishPageEvent {}
