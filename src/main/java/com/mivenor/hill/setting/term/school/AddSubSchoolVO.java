/*
 * Holds the request values for adding a branch campus; Lombok @Data generates its accessors.
 */
package com.mivenor.hill.setting.term.school;

import lombok.Data;

@Data
public class AddSubSchoolVO {
    private int mainSchoolNo;
    private String name;
    private String province;
    private String city;
    private String area;
}
