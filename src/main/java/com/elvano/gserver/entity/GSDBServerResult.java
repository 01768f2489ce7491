/*
 * A stored query result row in table gsdk_serverresult. The tag, stored in column query_md5 and
 * marked as the Id, identifies the row, with the result text and a long result time beside it.
 */
package com.elvano.gserver.entity;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;

@Table(name = "gsdk_serverresult")
public class GSDBServerResult {

  @Column(column = "result_time")
  private long resultTime;

  /**
   * The annotated Id, so each stored result is identified by its tag string.
   */
  @Column(column = "query_md5")
  @Id
  private String tag;

  @Column(column = "query_result")
  private String result;

  public String getResult() {
    return result;
  }

  public long getResultTime() {
    return resultTime;
  }

  public String getTag() {
    return tag;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public void setResultTime(long resultTime) {
    this.resultTime = resultTime;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }
}
