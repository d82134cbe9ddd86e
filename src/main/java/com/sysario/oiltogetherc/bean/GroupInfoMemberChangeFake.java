/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.sysario.oiltogetherc.bean;

public class GroupInfoMemberChangeFake {
}
