#!/bin/sh
# Set-up script copied by the sample driver package.
echo "Hello from the sample driver"
