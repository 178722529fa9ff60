package com.solravia.android.task.task_extension.transponder;

/**
 * 静默的任务
 */
public class SilentProcesser extends Transponder {}
