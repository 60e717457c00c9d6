/*
 * Single-method contract for a unit of work run through execute().
 */
package com.valvatro.http;

public interface Task {

    void execute();

}
