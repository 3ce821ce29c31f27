/*
 * User operation log entity, one row per logged action: who did it, from which address and when,
 * what it touched, what kind of action it was and whether it succeeded, plus free text.
 * UserLogBuffer queues these entries and its writer thread saves them, so a row appears some time
 * after the action.
 */
package com.sf.module.frameworkimpl.domain;

import com.sf.framework.base.domain.BaseEntity;

import java.util.Date;

/**
 * 用户操作日志. logType: 2 user, 3 role, 4 accredit; operationType: 2 add, 3 delete, 4 edit,
 * 5 role users, 7 password; operationResult: 1 success, 0 failure.
 */
public class UserLog extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private Date logTm;

	private String username;

	private Short logType;

	private Short operationType;

	private Short operationResult;

	/**
	 * The client address, which the action layer can take from X-Forwarded-For before falling back
	 * to the remote address.
	 */
	private String ipAddress;

	/**
	 * Id of the single affected record; saving user 4's accreditation logs target id 4 in the
	 * tests.
	 */
	private Long targetId;

	/**
	 * Readable label of the target; the tests find a username for one user and the comma-separated
	 * id list, such as '3,1', for a batch.
	 */
	private String targetDesc;

	/**
	 * Free text; an accreditation edit stores the request's baseDataLogDesc here.
	 */
	private String content;

	public Date getLogTm() {
		return logTm;
	}

	public void setLogTm(Date logTm) {
		this.logTm = logTm;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Short getLogType() {
		return logType;
	}

	public void setLogType(Short logType) {
		this.logType = logType;
	}

	public Short getOperationType() {
		return operationType;
	}

	public void setOperationType(Short operationType) {
		this.operationType = operationType;
	}

	public Short getOperationResult() {
		return operationResult;
	}

	public void setOperationResult(Short operationResult) {
		this.operationResult = operationResult;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public Long getTargetId() {
		return targetId;
	}

	public void setTargetId(Long targetId) {
		this.targetId = targetId;
	}

	public String getTargetDesc() {
		return targetDesc;
	}

	public void setTargetDesc(String targetDesc) {
		this.targetDesc = targetDesc;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
