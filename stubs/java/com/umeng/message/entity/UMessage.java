// Stand-in for the Umeng push SDK's message entity: the fields the app reads.
package com.umeng.message.entity;

public class UMessage {
    public int builder_id;
    public String title;
    public String ticker;
    public String text;
    public String custom;
}
