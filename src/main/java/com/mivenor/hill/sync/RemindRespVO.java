/*
 * One remind's sync result from the server, written back by SyncStatusChecker.
 */
package com.mivenor.hill.sync;

import java.util.Date;

import lombok.Data;

@Data
public class RemindRespVO {
    private int no;
    private String mongoId;
    private int status;
    private Date syncDate;
    private boolean del;
}
